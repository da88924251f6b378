// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.entity;

public interface HumanEntity extends Entity {
    String getName();
}
