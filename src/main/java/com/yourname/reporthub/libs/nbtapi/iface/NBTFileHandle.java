package com.yourname.reporthub.libs.nbtapi.iface;

import java.io.File;
import java.io.IOException;

/**
 * A file-backed compound. getFile may return null, and then save can do nothing.
 */
public interface NBTFileHandle extends ReadWriteNBT {

    /**
     * Saves the file.
     * Can be NOP when the compound has not yet been loaded or the compound is no longer attached/has no file
     * 
     * @throws IOException IO Error while saving the file
     */
    public void save() throws IOException;

    /**
     * Returns the file associated with this compound. Can return null.
     * @return File or null when there is no file associated
     */
    public File getFile();


}
