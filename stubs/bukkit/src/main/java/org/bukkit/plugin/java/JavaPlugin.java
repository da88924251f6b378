// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in described by the plugin.yml beside its classes, with its data in plugins/<name>.
 */
public abstract class JavaPlugin implements Plugin {
    /**
     * Stands in for Bukkit's JavaPlugin, but reads plugin.yml through its own class loader when
     * constructed, where Bukkit's loader supplies the description; read errors in getConfig are
     * thrown, whereas Bukkit logs them and keeps the configuration empty.
     */
    private final PluginDescriptionFile description = new PluginDescriptionFile(resource("plugin.yml"));
    private final File configFile = new File(new File("plugins", description.getName()), "config.yml");
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream defaults = resource("config.yml");
                 InputStream values = configFile.exists() ? new FileInputStream(configFile) : null) {
                config = new FileConfiguration(values == null ? null : new Yaml().load(values), new Yaml().load(defaults));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try (InputStream defaults = resource("config.yml")) {
                Files.copy(defaults, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private InputStream resource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }
}
