package com.yourname.reporthub.libs.nbtapi.iface;

/**
 * Only a true result is reliable. A false result may simply mean the data was not checked.
 */
public interface ReadableItemNBT extends ReadableNBT {

	/**
	 * Returns true if the item has any data on a NBT Tag Level (this would be
	 * tag). This can be used to skip some expensive operations. Otherwise there
	 * are no guarantees what the result will be
	 *
	 * @return True when it has any data, false if info might be missing.
	 */
	public boolean hasNBTData();

}
