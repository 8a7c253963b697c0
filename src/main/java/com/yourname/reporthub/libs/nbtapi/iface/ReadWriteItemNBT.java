package com.yourname.reporthub.libs.nbtapi.iface;

import java.util.function.BiConsumer;

import org.bukkit.inventory.meta.ItemMeta;

/**
 * Writable item NBT. hasCustomNbtData tells items with only metadata set apart from those with NBT
 * assigned.
 */
public interface ReadWriteItemNBT extends  ReadWriteNBT, ReadableItemNBT {

    /**
     * When false then only the metadata is set.<br>
     * When true then nbtdata was assigned to the item. (May include id, custom_data, display, ..)
     * @return True when item has any nbt, false otherwise.
     */
    boolean hasCustomNbtData();
    /**
     * Clears custom NBT data for an item
     */
    void clearCustomNBT();

    /**
     * The modifier receives the item's NBT next to its ItemMeta.
     */
    void modifyMeta(BiConsumer<ReadableNBT, ItemMeta> modifier);

    <T extends ItemMeta> void modifyMeta(Class<T> metaClass, BiConsumer<ReadableNBT, T> modifier);
}
