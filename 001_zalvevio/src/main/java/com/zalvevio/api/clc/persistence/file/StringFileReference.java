/*
 * Refers to a file by its path string and opens it as a PackedFile on demand. Equality and the
 * hash code depend only on that string, so two references built from the same path, or both from
 * null, are interchangeable as map keys.
 */
package com.zalvevio.api.clc.persistence.file;

import java.io.File;
import java.io.IOException;

public class StringFileReference implements FileReference {
    private String name;

    public StringFileReference(String name) {
        this.name = name;
    }

    @Override
	public PackedFile createFile() throws IOException {
        // A new File is built from the stored name on every call and handed to
        // PackedFileImpl.getPackedFile; nothing is cached here.
        return PackedFileImpl.getPackedFile(new File(name));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StringFileReference other = (StringFileReference) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

}
