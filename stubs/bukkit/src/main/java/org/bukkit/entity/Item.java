// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
