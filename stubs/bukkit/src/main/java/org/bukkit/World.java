// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit;

public interface World {
    String getName();
}
