// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.scheduler;

public interface BukkitTask {
}
