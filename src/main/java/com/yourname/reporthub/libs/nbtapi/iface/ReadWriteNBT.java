// Part of the NBT types written for ReportHub from the NBT format (no NBT-API build is served here).
package com.yourname.reporthub.libs.nbtapi.iface;

/**
 * A compound that can be changed. Sub-compounds and lists are live: changes to them change this one.
 */
public interface ReadWriteNBT extends ReadableNBT {

    /** The list of compounds under key; a missing or empty list is created as one. */
    ReadWriteNBTCompoundList getCompoundList(String key);

    /**
     * Returns the compound stored under key. A missing compound, or a tag of another type, is
     * replaced by a new empty one that stays attached to this compound.
     */
    ReadWriteNBT getOrCreateCompound(String key);

    /** Copies every tag of other into this one; compounds present on both sides are merged in turn. */
    void mergeCompound(ReadableNBT other);
}
