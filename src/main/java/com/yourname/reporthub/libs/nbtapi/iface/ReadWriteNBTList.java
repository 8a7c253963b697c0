package com.yourname.reporthub.libs.nbtapi.iface;

import java.util.Collection;
import java.util.ListIterator;
import java.util.function.Predicate;

/**
 * Mutating methods share names and return values with java.util.List. add(T) and the collection
 * methods report whether the list changed, while set and remove(int) return the replaced element.
 * With Integer elements, remove(5) binds to remove(int index), not to remove(Object).
 */
public interface ReadWriteNBTList<T> extends ReadableNBTList<T> {

    /**
     * Add an element to the end of the list
     *
     * @param object The new object
     * @return True if changes the list
     */
    boolean add(T object);

    /**
     * Add an element to the specified index of the list
     *
     * @param index  Where to add the object at
     * @param object The new object
     */
    void add(int index, T object);

    /**
     * Replaces the element at the specified position in this list with the specified element
     *
     * @param index   index of the element to replace
     * @param element element to be stored at the specified position
     * @return the element previously at the specified position
     */
    T set(int index, T element);

    /**
     * Removes the element at the specified position in this list
     *
     * @param index index of the element to return
     * @return the removed element
     */
    T remove(int index);

    /**
     * Removes all entries from the list
     */
    void clear();

    /**
     * Adds all of the elements in the specified collection to the list
     * @param elements collection containing elements to be added to this list
     * @return true if this list changed as a result of the call
     */
    boolean addAll(Collection<? extends T> elements);

    /**
     * Inserts all of the elements in the specified collection into this list, starting at the specified position.
     * @param index index at which to insert the first element from the specified collection.
     * @param elements collection containing elements to be added to this list
     * @return True if any elements got added from the list
     */
	boolean addAll(int index, Collection<? extends T> elements);

    /**
     * Removes all of the elements from this list that are present in the specified collection.
     * @param elements contains elements to be removed from this list
     * @return True if any elements were removed from the list
     */
	boolean removeAll(Collection<?> elements);
    /**
     * Retains all of the elements from this list that are present in the specified collection.
     * @param elements contains elements to be retained in this list
     * @return True if any elements were removed from the list
     */
    boolean retainAll(Collection<?> elements);

    /**
     * Removes all of the elements of this collection that satisfy the given predicate.<br>
     * Errors or runtime exceptions thrown during iteration or by the predicate are relayed to the caller.	
     * @param filter a predicate which returns true for elements to be removed
     * @return true if any elements were removed
     */
    boolean removeIf(Predicate<? super T> filter);

    /**
     * Removes the first occurrence of the specified element from this list, if it is present
     * @param element element to be removed if present
     * @return true if and only if this list changed as a result of the call
     */
    boolean remove(Object element);
    
    /**
     * The iterator starts at the given index, so the first next() returns that element.
     */
    ListIterator<T> listIterator(int index);

}
