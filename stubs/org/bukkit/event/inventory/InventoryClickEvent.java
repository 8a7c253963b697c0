// Stand-in for the Paper API, written for this project (not Paper's code): a click on a slot of the open
// menu or of the clicker's own inventory below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Extends no event class and implements no Cancellable here, unlike Paper's.
 */
public class InventoryClickEvent {

    private final Inventory inventory;
    private final Inventory clickedInventory;
    private final HumanEntity whoClicked;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, Inventory clickedInventory, HumanEntity whoClicked, int slot) {
        this.inventory = inventory;
        this.clickedInventory = clickedInventory;
        this.whoClicked = whoClicked;
        this.slot = slot;
    }

    public Inventory getInventory() { return inventory; }
    public Inventory getClickedInventory() { return clickedInventory; }
    public HumanEntity getWhoClicked() { return whoClicked; }
    public int getSlot() { return slot; }
    public ItemStack getCurrentItem() { return clickedInventory.getItem(slot); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
