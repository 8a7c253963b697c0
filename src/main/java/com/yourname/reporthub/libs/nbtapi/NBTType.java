// Part of the NBT types written for ReportHub from the NBT format (no NBT-API build is served here).
package com.yourname.reporthub.libs.nbtapi;

/**
 * The NBT tag types, declared in the order of their ids, so ordinal() is the id in the file.
 */
public enum NBTType {
    NBTTagEnd, NBTTagByte, NBTTagShort, NBTTagInt, NBTTagLong, NBTTagFloat, NBTTagDouble,
    NBTTagByteArray, NBTTagString, NBTTagList, NBTTagCompound, NBTTagIntArray, NBTTagLongArray;

    /**
     * Picks the tag type from a value's Java class, the reverse of what NBT.read produces. The
     * checks run in this order, and anything not matched falls to the last return. The method
     * never returns NBTTagEnd, since End only appears as a compound terminator or as the element
     * type of an empty list.
     */
    static NBTType of(Object value) {
        if (value instanceof Byte) return NBTTagByte;
        if (value instanceof Short) return NBTTagShort;
        if (value instanceof Integer) return NBTTagInt;
        if (value instanceof Long) return NBTTagLong;
        if (value instanceof Float) return NBTTagFloat;
        if (value instanceof Double) return NBTTagDouble;
        if (value instanceof byte[]) return NBTTagByteArray;
        if (value instanceof String) return NBTTagString;
        // Both list forms share id 9; write() tells them apart again by class.
        if (value instanceof NBTCompoundList || value instanceof NBT.TagList) return NBTTagList;
        if (value instanceof NBTCompound) return NBTTagCompound;
        return value instanceof int[] ? NBTTagIntArray : NBTTagLongArray;
    }
}
