/*
 * Builds and opens a 27-slot category picker for reporting a given player. The target UUID is
 * stored in a CATEGORY_SELECT holder, so the click listener can recognise this inventory and knows
 * who is reported. Each entry of the config's categories list becomes an icon whose name comes
 * from the language key category-<id>.
 */
package com.yourname.reporthub.gui;

import com.yourname.reporthub.ReportHub;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * GUI di selezione categoria report — icone disposte a partire
 * dallo slot 11 nell'inventario a 3 righe (27 slot).
 */
public class ReportCategoryGUI {

    private final ReportHub plugin;

    public ReportCategoryGUI(ReportHub plugin) {
        this.plugin = plugin;
    }

    public void open(Player viewer, UUID targetUUID) {
        ReportGuiHolder holder = new ReportGuiHolder(ReportGuiHolder.GuiType.CATEGORY_SELECT);
        holder.setTargetUUID(targetUUID);

        // Usa titolo senza prefisso (getRawNoPrefix + deserialize diretto)
        String title = plugin.getLanguageManager().getRawNoPrefix("gui-report-title");
        Component titleComp =
                LegacyComponentSerializer.legacyAmpersand().deserialize(title);

        Inventory inv = Bukkit.createInventory(holder, 27, titleComp);
        holder.setInventory(inv);

        // getMapList yields an empty list when the key is absent, which leaves the picker with no
        // icons.
        List<Map<?, ?>> categories = plugin.getConfig().getMapList("categories");

        // Le categorie partono dallo slot 11, finché c'è spazio nell'inventario
        int slot = 11;
        for (Map<?, ?> catMap : categories) {
            // String.valueOf turns a missing id or icon into the text null, so such an entry looks
            // up category-null and falls back to paper.
            String id = String.valueOf(catMap.get("id"));
            String iconName = String.valueOf(catMap.get("icon"));

            // matchMaterial returns null for an unknown name, and paper is used in that case.
            Material mat = Material.matchMaterial(iconName);
            if (mat == null) mat = Material.PAPER;

            // Nome categoria senza prefisso plugin
            String displayName = plugin.getLanguageManager().getRawNoPrefix("category-" + id);
            Component compName =
                    LegacyComponentSerializer
                            .legacyAmpersand().deserialize(displayName);

            ItemStack item = new ItemStack(mat);
            ItemMeta meta = item.getItemMeta();
            meta.displayName(compName);
            item.setItemMeta(meta);

            // Entries past the last slot are skipped, not placed; for example, a seventeenth
            // category would land on slot 27 and is dropped.
            if (slot < inv.getSize()) inv.setItem(slot, item);
            slot++;
        }

        viewer.openInventory(inv);
    }
}
