// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final ItemStack currentItem;
    private final HumanEntity whoClicked;
    private final InventoryAction action;

    /**
     * inventory is the top inventory of the open view; clickedInventory is the one clicked in it.
     */
    public InventoryClickEvent(Inventory inventory, Inventory clickedInventory, ItemStack currentItem, HumanEntity whoClicked, InventoryAction action) {
        this.inventory = inventory;
        this.clickedInventory = clickedInventory;
        this.currentItem = currentItem;
        this.whoClicked = whoClicked;
        this.action = action;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryAction getAction() {
        return action;
    }
}
