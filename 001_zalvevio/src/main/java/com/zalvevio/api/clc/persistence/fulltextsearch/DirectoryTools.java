package com.zalvevio.api.clc.persistence.fulltextsearch;

import org.apache.lucene.store.FSDirectory;

import java.io.File;
import java.io.IOException;

/**
 * Opens the directories that hold search indexes.
 */
public final class DirectoryTools {

    private DirectoryTools() {
    }

    /**
     * The index directory at dir, made when it does not exist yet.
     */
    public static FSDirectory getDirectory(File dir) throws IOException {
        // mkdirs also fails when a plain file has that name, so the path must end up a folder.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("" + dir);
        }
        return FSDirectory.getDirectory(dir);
    }
}
