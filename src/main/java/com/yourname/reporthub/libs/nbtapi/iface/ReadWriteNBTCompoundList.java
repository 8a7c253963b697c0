package com.yourname.reporthub.libs.nbtapi.iface;

import java.util.function.Predicate;

/**
 * Compounds enter this list only through addCompound, which returns the new element. The
 * ReadableNBT overload copies the contents in using the mergeCompound rules.
 */
public interface ReadWriteNBTCompoundList extends ReadableNBTList<ReadWriteNBT>{

    /**
     * Add a new NBT compound to the nbt
     * @return The new NBT compound
     */
    ReadWriteNBT addCompound();

    /**
     * Adds the contents of the specified object to the list as a compound
     * @param nbt The other NBT object to add, should follow the syntax of {@link ReadWriteNBT#mergeCompound(ReadableNBT)}
     * @return The new NBT compound
     */
    ReadWriteNBT addCompound(ReadableNBT nbt);

    /**
     * Removes the compound at the specified position in this list
     * @param index index of the element to return
     * @return The removed NBT compound
     */
    ReadWriteNBT remove(int index);

    /**
     * Removes all compound from the list for which the predicate returns true
     * @param filter A predicate which returns true for elements to be removed
     * @return true if any element was removed
     */
    boolean removeIf(Predicate<? super ReadWriteNBT> filter);

    /**
     * Removes all entries from the list
     */
    void clear();
}
