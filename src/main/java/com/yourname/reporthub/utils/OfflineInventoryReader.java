/*
 * Rebuilds the main inventory of a player who is not online from their saved data file in the
 * first loaded world's playerdata folder. readMainInventory walks the Inventory list, keeps slots
 * 0 to 35 and turns each entry into an ItemStack through buildItemFromCompound, which resolves the
 * material, count and extra NBT data.
 */
package com.yourname.reporthub.utils;

import com.yourname.reporthub.ReportHub;
import com.yourname.reporthub.libs.nbtapi.NBT;
import com.yourname.reporthub.libs.nbtapi.iface.NBTFileHandle;
import com.yourname.reporthub.libs.nbtapi.iface.ReadWriteNBT;
import com.yourname.reporthub.libs.nbtapi.iface.ReadWriteNBTCompoundList;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Legge l'inventario principale di un giocatore OFFLINE direttamente
 * dai file di dati .dat, usando NBT-API.
 *
 * Usa NBT.getFileHandle(), poi getCompoundList().
 */
public class OfflineInventoryReader {

    private final ReportHub plugin;

    public OfflineInventoryReader(ReportHub plugin) {
        this.plugin = plugin;
    }

    /**
     * Legge l'inventario principale di un player dal suo file .dat.
     */
    public ItemStack[] readMainInventory(UUID playerUUID) {
        File worldFolder = Bukkit.getWorlds().get(0).getWorldFolder();
        File playerFile = new File(worldFolder, "playerdata/" + playerUUID + ".dat");
        // Null means no saved data file or a read error; an array of 36 nulls means the file
        // exists but has no Inventory tag.
        if (!playerFile.exists()) return null;

        ItemStack[] contents = new ItemStack[36];
        try {
            NBTFileHandle fh = NBT.getFileHandle(playerFile);
            if (!fh.hasTag("Inventory")) return contents;

            ReadWriteNBTCompoundList inventoryList = fh.getCompoundList("Inventory");
            for (int i = 0; i < inventoryList.size(); i++) {
                ReadWriteNBT itemCompound = inventoryList.get(i);
                int slot = itemCompound.getInteger("Slot");
                // Slots outside 0 to 35 are skipped, so entries stored under other slot numbers
                // are not returned.
                if (slot < 0 || slot >= 36) continue;

                ItemStack item = buildItemFromCompound(itemCompound);
                // An entry whose material cannot be resolved leaves its slot null.
                if (item != null) contents[slot] = item;
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Errore nella lettura dell'inventario offline: " + e.getMessage());
            return null;
        }
        return contents;
    }

    private ItemStack buildItemFromCompound(ReadWriteNBT itemCompound) {
        String idString = itemCompound.getString("id");
        if (idString == null || idString.isBlank()) return null;

        Material material = Material.matchMaterial(idString);
        if (material == null) {
            // Second attempt with the minecraft: prefix removed from the id.
            material = Material.matchMaterial(idString.replace("minecraft:", ""));
        }
        if (material == null) return null;

        int count = itemCompound.hasTag("count") ? itemCompound.getInteger("count") : 1;
        // A missing count defaults to 1, and zero or negative counts are raised to 1.
        if (count <= 0) count = 1;

        ItemStack item = new ItemStack(material, count);
        try {
            // Applica all'item i dati NBT extra da "components" o, in mancanza, da "tag".
            NBT.modify(item, nbt -> {
                if (itemCompound.hasTag("components")) {
                    nbt.mergeCompound(itemCompound.getOrCreateCompound("components"));
                } else if (itemCompound.hasTag("tag")) {
                    nbt.mergeCompound(itemCompound.getOrCreateCompound("tag"));
                }
            });
        } catch (Exception e) {
            // A failure here is logged only at fine level, and the item is still returned with
            // just its material and count.
            plugin.getLogger().fine("Impossibile applicare i dati NBT extra su un item offline: " + e.getMessage());
        }
        return item;
    }
}
