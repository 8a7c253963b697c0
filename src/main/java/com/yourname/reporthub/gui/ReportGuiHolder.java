/*
 * Marks a plugin inventory with the screen it belongs to and carries the context that screen's
 * clicks need. The GUI classes create a holder, pass it to Bukkit.createInventory, then hand the
 * resulting inventory back through setInventory so that getInventory returns it.
 */
package com.yourname.reporthub.gui;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * InventoryHolder personalizzato — usato per identificare
 * quale GUI dei report è aperta nel listener di click.
 */
public class ReportGuiHolder implements InventoryHolder {

    public enum GuiType {
        CATEGORY_SELECT,
        TICKET_LIST,
        TICKET_DETAIL,
        INVENTORY_VIEW
    }

    /**
     * Null until setInventory is called, because the holder must exist before it can be passed to
     * createInventory.
     */
    private Inventory inventory;
    private final GuiType type;
    private UUID targetUUID;  // Per CATEGORY_SELECT
    /**
     * Zero until set, so it has meaning only on screens that call setTicketId.
     */
    private int ticketId;     // Per TICKET_DETAIL
    private int page;         // Per TICKET_LIST

    public ReportGuiHolder(GuiType type) {
        this.type = type;
    }

    @Override
    public Inventory getInventory() { return inventory; }
    public void setInventory(Inventory inventory) { this.inventory = inventory; }

    public GuiType getType() { return type; }
    public UUID getTargetUUID() { return targetUUID; }
    public void setTargetUUID(UUID targetUUID) { this.targetUUID = targetUUID; }
    public int getTicketId() { return ticketId; }
    public void setTicketId(int ticketId) { this.ticketId = ticketId; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
}
