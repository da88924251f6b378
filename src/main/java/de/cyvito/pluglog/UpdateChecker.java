package de.cyvito.pluglog;

import java.io.IOException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the Spigot site for the newest version of a resource. The system property
 * pluglog.update.url replaces the address in front of the resource id.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(final Consumer<String> consumer) {
        // Runs off the main thread, so the answer reaches the consumer later.
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            // With the property set to "file:update/", the check reads the local file
            // update/<resource id>, which lets the tests serve any version string without a
            // network.
            String url = System.getProperty("pluglog.update.url", "https://api.spigotmc.org/legacy/update.php?resource=") + this.resourceId;
            try (Scanner scanner = new Scanner(new URL(url).openStream())) {
                // Only the first whitespace-separated token is passed on, on the async thread. An
                // empty answer throws NoSuchElementException and is logged instead, so the
                // consumer is not called.
                consumer.accept(scanner.next());
            } catch (IOException | NoSuchElementException exception) {
                this.plugin.getLogger().info("Es konnte nicht nach Updates gesucht werden: " + exception);
            }
        });
    }
}
