// Stand-in for the Bukkit server: a YAML file whose dotted paths address nested sections.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.*;

public class FileConfiguration {

	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private String header;
	private boolean copyDefaults;

	public FileConfiguration(File file) {
		this.file = file;
		// A missing or unreadable file throws here, unlike Bukkit's YAML loading for getConfig,
		// which leaves the configuration empty.
		try (Reader in = new FileReader(file)) {
			Map<String, Object> loaded = new Yaml().load(in);
			values = loaded == null ? new LinkedHashMap<>() : loaded;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// The file's value, else the default.
	private Object get(String path) {
		Object section = values;
		for (String key : path.split("\\.")) section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
		return section != null ? section : defaults.get(path);
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = values;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public void addDefault(String path, Object value) { defaults.put(path, value); }

	// The options are kept on the configuration itself.
	public FileConfiguration options() { return this; }

	public void header(String header) { this.header = header; }

	public void copyDefaults(boolean copyDefaults) { this.copyDefaults = copyDefaults; }

	// Writes the header as comments, and with copyDefaults the defaults that have no value.
	public void save() {
		if (copyDefaults) defaults.forEach((path, value) -> set(path, get(path)));
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			if (header != null) out.write("# " + header.replaceAll("\\R", "\n# ") + "\n");
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
