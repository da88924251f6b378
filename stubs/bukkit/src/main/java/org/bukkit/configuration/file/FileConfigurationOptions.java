// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    /**
     * The stand-in never saves a configuration, so there is nothing to copy the defaults into;
     * reads take a missing key from the defaults either way.
     */
    public FileConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
