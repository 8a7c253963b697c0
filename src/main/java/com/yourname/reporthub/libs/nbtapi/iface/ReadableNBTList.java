package com.yourname.reporthub.libs.nbtapi.iface;

import com.yourname.reporthub.libs.nbtapi.NBTType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Read-only view of an NBT list. Iteration order matches index order.
 */
public interface ReadableNBTList<T> extends Iterable<T> {

	/**
	 * Access compound at the specified index
	 *
	 * @param index The index
	 * @return The compound
	 */
	T get(int index);

	/**
	 * The number of direct sub elements in the nbt
	 *
	 * @return The count
	 */
	int size();

	/**
	 * The Type of the Elements in this List
	 *
	 * @return Type
	 */
	NBTType getType();

	/**
	 * Returns true if this list contains no elements
	 * @return True when empty
	 */
    boolean isEmpty();

    /**
     * Returns true if this list contains the specified elements
     * @param o element whose presence in this list is to be tested
     * @return True when contains it
     */
    boolean contains(Object o);

    /**
     * Returns the index of the first occurrence of the specified element in this list, or -1 if this list does not contain the element
     * @param o element to search for
     * @return the index of the first occurrence of the specified element in this list, or -1 if this list does not contain the element
     */
    int indexOf(Object o);
    
    boolean containsAll(Collection<?> c);
	
	int lastIndexOf(Object o);
	
	Object[] toArray();
	
	<E>E[] toArray(E[] target);
	
	List<T> subList(int fromIndex, int toIndex);

	/**
	 * Returns a copy of this list as a regular ArrayList<br>
	 * Please note: Any changes made to this list, will not be reflected on the nbt
	 * 
	 * @return The copied List
	 */
	default List<T> toListCopy() {
		List<T> ourList = new ArrayList<>();
		// Copies element by element through the iterator. Edits to the returned list never reach
		// the NBT, and later NBT changes never reach the copy.
		this.iterator().forEachRemaining(ourList::add);
		return ourList;
	}

}
