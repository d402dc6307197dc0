package com.zalvevio.api.clc.persistence.file;

import java.io.IOException;

/**
 * Points at a packed file and opens it.
 */
public interface FileReference {

    /**
     * Opens the packed file, making it when it does not exist.
     */
    PackedFile createFile() throws IOException;
}
