// Part of the NBT types written for ReportHub from the NBT format (no NBT-API build is served here).
package com.yourname.reporthub.libs.nbtapi.iface;

/**
 * Read access to a compound's tags by name.
 */
public interface ReadableNBT {

    /**
     * True for any tag stored under key, whatever its type.
     */
    boolean hasTag(String key);

    /** The value of any numeric tag (such as the byte Slot) as an int; 0 when missing. */
    Integer getInteger(String key);

    /** The string tag; "" when missing. */
    String getString(String key);
}
