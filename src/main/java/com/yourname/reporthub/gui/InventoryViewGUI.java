package com.yourname.reporthub.gui;

import com.yourname.reporthub.ReportHub;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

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
            contents = new ItemStack[36];
            for (int i = 0; i < 36; i++) contents[i] = target.getPlayer().getInventory().getItem(i);
        } else {
            contents = plugin.getOfflineInventoryReader().readMainInventory(target.getUniqueId());
        }
        // null: nessun file dati o errore di lettura.
        if (contents == null) {
            plugin.getLanguageManager().send(viewer, "inventory-no-data", "target", target.getName());
            return;
        }

        ReportGuiHolder holder = new ReportGuiHolder(ReportGuiHolder.GuiType.INVENTORY_VIEW);
        String title = plugin.getLanguageManager().getRawNoPrefix("gui-inventory-title", "target", target.getName());
        Inventory inv = Bukkit.createInventory(holder, 36,
                LegacyComponentSerializer.legacyAmpersand().deserialize(title));
        holder.setInventory(inv);
        for (int i = 0; i < 36; i++) inv.setItem(i, contents[i]);
        viewer.openInventory(inv);
    }
}
