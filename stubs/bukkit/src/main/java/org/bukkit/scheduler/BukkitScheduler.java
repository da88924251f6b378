// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
