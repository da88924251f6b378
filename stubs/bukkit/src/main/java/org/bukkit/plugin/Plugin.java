// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.plugin;

public interface Plugin {
}
