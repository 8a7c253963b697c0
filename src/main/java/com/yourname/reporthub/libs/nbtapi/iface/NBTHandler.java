package com.yourname.reporthub.libs.nbtapi.iface;

import javax.annotation.Nonnull;

/**
 * Used to specify the behaviour of specific writes and reads to the NBT for specific keys
 *
 * @param <T> The type of the value to write
 */
public interface NBTHandler<T> {

    /**
     * Write a value to the destination NBT
     *
     * @param destination The NBT to write the value to, never null
     * @param key         The key to write the value at, never null
     * @param value       The value to write, never null
     */
    void set(@Nonnull ReadWriteNBT destination, @Nonnull String key, @Nonnull T value);

    /**
     * Read a value from the source NBT
     *
     * @param source The NBT to read the value from, never null
     * @param key    The key to read the value from
     * @return The read value
     */
    T get(@Nonnull ReadableNBT source, @Nonnull String key);

    /**
     * When true, then this class shall be used when Class T and the given Value have no common java superclass.
     * One use case for this is when the value type is an enum but the given value is a string containing a enum constant.
     * <br><br>
     * Fuzzy Matching is only used when no exact match can be found.
     *
     * @param value The value to check whether this {@link NBTHandler} shall be applied for
     * @return True when should be applied, false otherwise
     */
    default boolean fuzzyMatch(Object value) {
        // By default a handler applies only on an exact type match. Override this to accept values
        // of unrelated classes, such as a string naming an enum constant. This is checked only
        // when no exact match exists.
        return false;
    }
}
