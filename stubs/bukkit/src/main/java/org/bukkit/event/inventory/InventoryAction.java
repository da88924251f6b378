// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.event.inventory;

public enum InventoryAction {
    MOVE_TO_OTHER_INVENTORY, PICKUP_ALL
}
