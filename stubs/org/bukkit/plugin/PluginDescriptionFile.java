// Stand-in for the Bukkit server: a plugin's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {

	private final Map<String, Object> values;

	/**
	 * No field is checked, unlike Bukkit, which rejects a plugin.yml lacking name, version or
	 * main.
	 */
	public PluginDescriptionFile(java.io.InputStream in) { values = new org.yaml.snakeyaml.Yaml().load(in); }

	@SuppressWarnings("unchecked")
	public <T> T get(String key) { return (T) values.get(key); }

	public String getName() { return get("name"); }

	public String getVersion() { return get("version"); }
}
