// Stand-in for the Bukkit server: the base of a plugin, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

	public Server server;
	public File dataFolder;
	public PluginDescriptionFile description;
	private FileConfiguration config;

	public Server getServer() { return server; }

	public File getDataFolder() { return dataFolder; }

	public PluginDescriptionFile getDescription() { return description; }

	// Copies the plugin's resource into its data folder; an existing file stays unless replace.
	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		if (file.exists() && !replace) return;
		file.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/" + path)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/**
	 * Loads only the file; Bukkit also sets defaults from the jar's config.yml.
	 */
	public void reloadConfig() { config = new FileConfiguration(new File(dataFolder, "config.yml")); }

	public void saveConfig() { config.save(); }

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
