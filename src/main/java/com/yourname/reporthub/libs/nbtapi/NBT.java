// Part of the NBT types written for ReportHub from the NBT format (no NBT-API build is served here).
package com.yourname.reporthub.libs.nbtapi;

import com.yourname.reporthub.libs.nbtapi.iface.NBTFileHandle;
import com.yourname.reporthub.libs.nbtapi.iface.ReadWriteItemNBT;
import com.yourname.reporthub.libs.nbtapi.iface.ReadableNBT;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Entry point: NBT files (gzip-compressed, big-endian, as a server writes playerdata) and item NBT.
 */
public final class NBT {

    /** A list tag whose elements are not compounds, with the element type it was stored with. */
    record TagList(int type, List<Object> values) { }

    // Item NBT lives beside each ItemStack for as long as the item does.
    private static final Map<ItemStack, Map<String, Object>> ITEM_NBT = Collections.synchronizedMap(new WeakHashMap<>());

    private NBT() {
    }

    /** Reads the file's root compound; a missing file gives an empty one that save() creates. */
    public static NBTFileHandle getFileHandle(File file) throws IOException {
        // The handle is created before the existence check, so a missing file still yields an
        // empty compound that save() can write later.
        FileHandle handle = new FileHandle(file);
        if (file.exists()) {
            // try-with-resources closes the stream even when parsing throws. GZIPInputStream
            // itself throws if the file is not gzip data.
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
                // The first byte must be the compound id 10. Any other root type is rejected
                // rather than parsed.
                if (in.readByte() != NBTType.NBTTagCompound.ordinal()) throw new IOException("No root compound in " + file);
                // The root's name is kept so that save() writes it back unchanged.
                handle.rootName = in.readUTF();
                // The parsed root's tags are copied into the handle, because the handle is itself
                // the compound that save() writes.
                handle.tags.putAll(((NBTCompound) read(in, NBTType.NBTTagCompound.ordinal())).tags);
            }
        }
        return handle;
    }

    /** Hands the item's NBT to the modifier; what it changes stays with the item. */
    public static void modify(ItemStack item, Consumer<ReadWriteItemNBT> modifier) {
        // computeIfAbsent returns the map already stored for an equal ItemStack, so changes made
        // in one modify call are seen in the next. The weak map drops an entry once its key is no
        // longer reachable.
        modifier.accept(new ItemHandle(item, ITEM_NBT.computeIfAbsent(item, key -> new LinkedHashMap<>())));
    }

    /**
     * Reads the payload of one tag whose id the caller already knows; tag names are read by the
     * caller. Ids follow NBTType order, e.g. id 3 reads four bytes as an int.
     */
    private static Object read(DataInput in, int type) throws IOException {
        return switch (type) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 7 -> {
                // The signed int length prefix sizes the array before its bytes are read.
                byte[] array = new byte[in.readInt()];
                in.readFully(array);
                yield array;
            }
            // readUTF reads a two-byte length followed by modified UTF-8, the string form that NBT
            // uses.
            case 8 -> in.readUTF();
            case 9 -> {
                // A list stores one element type and a count, then bare payloads with no names or
                // per-element ids.
                int elementType = in.readByte();
                int size = in.readInt();
                List<Object> values = new ArrayList<>();
                for (int i = 0; i < size; i++) values.add(read(in, elementType));
                // Non-compound lists keep their element type so that write() can emit it again. An
                // empty list stored with type End (0) lands here as a TagList of type 0, since
                // read() is never called for zero elements.
                if (elementType != NBTType.NBTTagCompound.ordinal()) yield new TagList(elementType, values);
                NBTCompoundList list = new NBTCompoundList();
                values.forEach(value -> list.add((NBTCompound) value));
                yield list;
            }
            case 10 -> {
                NBTCompound compound = new NBTCompound();
                // Each entry is an id, a name and a payload, repeated until an id of 0 (End). No
                // name follows that End byte.
                for (int tagType; (tagType = in.readByte()) != 0; ) compound.tags.put(in.readUTF(), read(in, tagType));
                yield compound;
            }
            case 11 -> {
                int[] array = new int[in.readInt()];
                for (int i = 0; i < array.length; i++) array[i] = in.readInt();
                yield array;
            }
            case 12 -> {
                long[] array = new long[in.readInt()];
                for (int i = 0; i < array.length; i++) array[i] = in.readLong();
                yield array;
            }
            // Id 0 reaches this branch only as the element type of a list with a nonzero count.
            default -> throw new IOException("Unknown NBT tag type " + type);
        };
    }

    private static void write(DataOutput out, Object value) throws IOException {
        // The tag id is chosen from the Java class of the value, so every stored value must be one
        // of the classes NBTType.of checks.
        switch (NBTType.of(value)) {
            case NBTTagByte -> out.writeByte((Byte) value);
            case NBTTagShort -> out.writeShort((Short) value);
            case NBTTagInt -> out.writeInt((Integer) value);
            case NBTTagLong -> out.writeLong((Long) value);
            case NBTTagFloat -> out.writeFloat((Float) value);
            case NBTTagDouble -> out.writeDouble((Double) value);
            case NBTTagByteArray -> {
                out.writeInt(((byte[]) value).length);
                out.write((byte[]) value);
            }
            case NBTTagString -> out.writeUTF((String) value);
            case NBTTagList -> {
                // A TagList supplies its own element type; any other list is written as a list of
                // compounds.
                List<?> values = value instanceof TagList list ? list.values() : (List<?>) value;
                // An empty NBTCompoundList is written with element type 10 and count 0, even if
                // the file held End there.
                out.writeByte(value instanceof TagList list ? list.type() : NBTType.NBTTagCompound.ordinal());
                out.writeInt(values.size());
                for (Object element : values) write(out, element);
            }
            case NBTTagCompound -> {
                for (Map.Entry<String, Object> tag : ((NBTCompound) value).tags.entrySet()) {
                    // Each child is written as id, name, payload, the same order that read()
                    // expects.
                    out.writeByte(NBTType.of(tag.getValue()).ordinal());
                    out.writeUTF(tag.getKey());
                    write(out, tag.getValue());
                }
                // The End byte closes the compound.
                out.writeByte(0);
            }
            case NBTTagIntArray -> {
                out.writeInt(((int[]) value).length);
                for (int element : (int[]) value) out.writeInt(element);
            }
            // Anything not matched above is NBTTagLongArray, since NBTType.of returns that as its
            // last case. of() never returns NBTTagEnd, so no End case is needed here.
            default -> {
                out.writeInt(((long[]) value).length);
                for (long element : (long[]) value) out.writeLong(element);
            }
        }
    }

    /**
     * The handle is the root compound itself, together with the file and root name it came from.
     */
    private static final class FileHandle extends NBTCompound implements NBTFileHandle {

        private final File file;
        private String rootName = "";

        private FileHandle(File file) {
            this.file = file;
        }

        @Override
        public void save() throws IOException {
            // FileOutputStream truncates the file first. Closing the stream writes the gzip
            // trailer, so the file is complete only when the try block exits.
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
                out.writeByte(NBTType.NBTTagCompound.ordinal());
                out.writeUTF(rootName);
                // write() never emits the id or name of the value it is given, so both were
                // written just above for the root. This call writes the root's children and the
                // End byte.
                write(out, this);
            }
        }

        @Override
        public File getFile() {
            return file;
        }
    }

    /**
     * Wraps the map shared through ITEM_NBT, so tag changes land in that map and not in the
     * ItemStack's own data.
     */
    private static final class ItemHandle extends NBTCompound implements ReadWriteItemNBT {

        private final ItemStack item;

        private ItemHandle(ItemStack item, Map<String, Object> tags) {
            super(tags);
            this.item = item;
        }

        @Override
        public boolean hasNBTData() {
            // This reports only whether the side map holds tags; data the item carries elsewhere
            // is not counted.
            return !tags.isEmpty();
        }

        @Override
        public boolean hasCustomNbtData() {
            return !tags.isEmpty();
        }

        @Override
        public void clearCustomNBT() {
            // Clears the shared map, so a later modify on an equal item starts with no tags.
            tags.clear();
        }

        @Override
        public void modifyMeta(BiConsumer<ReadableNBT, ItemMeta> modifier) {
            modifyMeta(ItemMeta.class, modifier);
        }

        @Override
        public <T extends ItemMeta> void modifyMeta(Class<T> metaClass, BiConsumer<ReadableNBT, T> modifier) {
            // cast throws ClassCastException when the item's meta is not of metaClass. The meta is
            // set back after the modifier runs so that its changes reach the item.
            T meta = metaClass.cast(item.getItemMeta());
            modifier.accept(this, meta);
            item.setItemMeta(meta);
        }
    }
}
