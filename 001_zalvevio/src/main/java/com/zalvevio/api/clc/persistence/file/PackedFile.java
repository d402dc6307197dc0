package com.zalvevio.api.clc.persistence.file;

import java.io.IOException;
import java.util.Set;

/**
 * One file holding many serialized objects, each under a number.
 */
public interface PackedFile {

    /**
     * The numbers that currently hold an object; removed numbers are not among them.
     */
    Set<Integer> getIds();

    Object readObject(int id) throws IOException, ClassNotFoundException;

    void writeObject(int id, Object object) throws IOException;

    void removeObject(int id) throws IOException;

    void close() throws IOException;
}
