// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.configuration.file;

import java.util.Map;

/**
 * Values read from a YAML file by dotted path; a key the file lacks takes its value from the
 * defaults.
 */
public class FileConfiguration {
    private final Object values;
    private final Object defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfiguration(Object values, Object defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public FileConfigurationOptions options() {
        return options;
    }

    /**
     * Wrong-typed file values give false or 0 here; Bukkit uses the default.
     */
    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object node, String path) {
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }
}
