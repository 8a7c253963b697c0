// Part of the NBT types written for ReportHub from the NBT format (no NBT-API build is served here).
package com.yourname.reporthub.libs.nbtapi;

import com.yourname.reporthub.libs.nbtapi.iface.ReadWriteNBT;
import com.yourname.reporthub.libs.nbtapi.iface.ReadWriteNBTCompoundList;
import com.yourname.reporthub.libs.nbtapi.iface.ReadableNBT;

import java.util.ArrayList;

/**
 * A list tag whose elements are compounds.
 */
class NBTCompoundList extends ArrayList<ReadWriteNBT> implements ReadWriteNBTCompoundList {

    @Override
    public NBTType getType() {
        // Always compound, even when the list is empty, matching the element id that write() emits
        // for this class.
        return NBTType.NBTTagCompound;
    }

    @Override
    public ReadWriteNBT addCompound() {
        NBTCompound compound = new NBTCompound();
        add(compound);
        return compound;
    }

    @Override
    public ReadWriteNBT addCompound(ReadableNBT nbt) {
        // The new compound is appended first and then filled with a copy of nbt's tags, so nbt
        // itself is never stored in the list.
        ReadWriteNBT compound = addCompound();
        compound.mergeCompound(nbt);
        return compound;
    }
}
