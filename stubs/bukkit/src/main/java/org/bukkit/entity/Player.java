// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.entity;

import org.bukkit.inventory.InventoryHolder;

public interface Player extends HumanEntity, InventoryHolder {
}
