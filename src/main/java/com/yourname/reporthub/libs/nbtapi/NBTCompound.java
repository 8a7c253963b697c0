// Part of the NBT types written for ReportHub from the NBT format (no NBT-API build is served here).
package com.yourname.reporthub.libs.nbtapi;

import com.yourname.reporthub.libs.nbtapi.iface.ReadWriteNBT;
import com.yourname.reporthub.libs.nbtapi.iface.ReadWriteNBTCompoundList;
import com.yourname.reporthub.libs.nbtapi.iface.ReadableNBT;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A compound tag in memory. Values are Byte, Short, Integer, Long, Float, Double, byte[], String,
 * NBTCompoundList or NBT.TagList, NBTCompound, int[] and long[], one per tag type.
 */
class NBTCompound implements ReadWriteNBT {

    /**
     * Package-visible so that NBT's reader and writer fill and walk the map directly. The
     * insertion order kept by the default LinkedHashMap is the order write() emits.
     */
    final Map<String, Object> tags;

    NBTCompound() {
        this(new LinkedHashMap<>());
    }

    /**
     * The map is used as given, not copied, which is how ItemHandle shares one map with ITEM_NBT.
     */
    NBTCompound(Map<String, Object> tags) {
        this.tags = tags;
    }

    @Override
    public boolean hasTag(String key) {
        return tags.containsKey(key);
    }

    @Override
    public Integer getInteger(String key) {
        // Any numeric tag is narrowed with intValue, e.g. a Long of 5000000000 gives 705032704. A
        // missing or non-numeric tag gives 0.
        return tags.get(key) instanceof Number number ? number.intValue() : 0;
    }

    @Override
    public String getString(String key) {
        // A missing tag, or a tag of any other type, gives the fallback instead of throwing.
        return tags.get(key) instanceof String text ? text : "";
    }

    @Override
    public ReadWriteNBTCompoundList getCompoundList(String key) {
        // A list read from a file with no elements has the type End; it becomes a compound list.
        if (!(tags.get(key) instanceof NBTCompoundList)) tags.put(key, new NBTCompoundList());
        // The returned list is the one stored in tags, so adding to it changes this compound.
        return (NBTCompoundList) tags.get(key);
    }

    @Override
    public ReadWriteNBT getOrCreateCompound(String key) {
        // A tag of another type under the same key is replaced and lost.
        if (!(tags.get(key) instanceof NBTCompound)) tags.put(key, new NBTCompound());
        return (NBTCompound) tags.get(key);
    }

    @Override
    public void mergeCompound(ReadableNBT other) {
        ((NBTCompound) other).tags.forEach((key, value) -> {
            if (value instanceof NBTCompound compound && tags.get(key) instanceof NBTCompound own) {
                own.mergeCompound(compound);
            } else {
                tags.put(key, copy(value));
            }
        });
    }

    /**
     * Deep-copies compounds, lists and arrays. Boxed numbers and strings are immutable and are
     * shared as they are.
     */
    private static Object copy(Object value) {
        if (value instanceof NBTCompound compound) {
            NBTCompound copy = new NBTCompound();
            copy.mergeCompound(compound);
            return copy;
        }
        if (value instanceof NBTCompoundList list) {
            NBTCompoundList copy = new NBTCompoundList();
            list.forEach(copy::addCompound);
            return copy;
        }
        if (value instanceof NBT.TagList list) return new NBT.TagList(list.type(), list.values().stream().map(NBTCompound::copy).toList());
        if (value instanceof byte[] array) return array.clone();
        if (value instanceof int[] array) return array.clone();
        return value instanceof long[] array ? array.clone() : value;
    }
}
