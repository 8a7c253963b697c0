/*
 * Shows a viewer a 36-slot menu copied from a target's main inventory. An online target's items
 * are read slot by slot from the live inventory. An offline target's items come from the offline
 * reader, and null from it ends with a no-data message. The menu is tagged with an INVENTORY_VIEW
 * holder so that other code can recognise it.
 */
package com.yourname.reporthub.gui;

import com.yourname.reporthub.ReportHub;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * GUI di sola lettura con i 36 slot principali dell'inventario del bersaglio: dal giocatore se
 * online, dal suo file playerdata se offline.
 */
public class InventoryViewGUI {

    private final ReportHub plugin;

    public InventoryViewGUI(ReportHub plugin) {
        this.plugin = plugin;
    }

    public void open(Player viewer, OfflinePlayer target) {
        ItemStack[] contents;
        if (target.isOnline()) {
            // Slots 0 to 35 cover the hotbar and main storage. Armour and off-hand slots come
            // after these and are left out.
            contents = new ItemStack[36];
            Inventory own = target.getPlayer().getInventory();
            for (int i = 0; i < 36; i++) contents[i] = own.getItem(i);
        } else {
            contents = plugin.getOfflineInventoryReader().readMainInventory(target.getUniqueId());
        }
        // null: nessun file dati o errore di lettura.
        if (contents == null) {
            plugin.getLanguageManager().send(viewer, "inventory-no-data", "target", target.getName());
            return;
        }

        ReportGuiHolder holder = new ReportGuiHolder(ReportGuiHolder.GuiType.INVENTORY_VIEW);
        Inventory inv = Bukkit.createInventory(holder, 36,
                plugin.getLanguageManager().getNoPrefix("gui-inventory-title", "target", target.getName()));
        // The holder is given its inventory only after creation, because createInventory needs the
        // holder first.
        holder.setInventory(inv);
        // This loop assumes contents has at least 36 entries, as the online branch always builds.
        for (int i = 0; i < 36; i++) inv.setItem(i, contents[i]);
        viewer.openInventory(inv);
    }
}
