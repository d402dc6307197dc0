/*
 * Keeps many serialized objects in one append-only file through a RandomAccessFile. Opening
 * replays every record once to build entries, which maps each id to the offset of its newest
 * record. readObject seeks to that offset, writeObject appends a new record and repoints the map,
 * and removeObject appends a record of size -1. Old records stay in the file, so the file only
 * grows. The reading and writing methods are synchronized because they all move the one file
 * pointer of raf.
 */
package com.zalvevio.api.clc.persistence.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A {@link PackedFile} made of records appended one after the other: the number of the object, the
 * length of its serialized form (-1 for a removed object) and the serialized bytes. The last record
 * of a number holds its object. The file starts with {@link #MAGIC}.
 */
public class PackedFileImpl implements PackedFile {

    public static boolean bit;

    static final int MAGIC = 0x504b4631; // "PKF1"

    /** Offset of the last record of each object that is in the file. */
    final Map<Integer, Long> entries = new TreeMap<Integer, Long>();

    private final File file;
    private final RandomAccessFile raf;
    private final boolean readOnly;

    /**
     * A new, empty file gets the magic number as its first four bytes; opening an empty file
     * read-only fails instead.
     */
    private PackedFileImpl(File file, boolean readOnly) throws IOException {
        this.file = file;
        this.readOnly = readOnly;
        this.raf = new RandomAccessFile(file, readOnly ? "r" : "rw");
        if (raf.length() == 0) {
            if (readOnly) {
                raf.close();
                throw new IOException("" + file);
            }
            raf.writeInt(MAGIC);
        } else {
            readIndex();
        }
    }

    /**
     * Opens the packed file for reading and writing, making it when it does not exist.
     */
    public static PackedFileImpl getPackedFile(File file) throws IOException {
        return new PackedFileImpl(file, false);
    }

    public static PackedFileImpl getPackedFileForReading(File file) throws IOException {
        return new PackedFileImpl(file, true);
    }

    /**
     * Scans records from just after the magic number; a later record of an id replaces the earlier
     * one and a size of -1 drops the id. Example: records (5, 10 bytes), (5, -1), (5, 20 bytes)
     * leave id 5 at the offset of the third record.
     */
    private void readIndex() throws IOException {
        raf.seek(0);
        if (raf.readInt() != MAGIC) {
            raf.close();
            throw new IOException("" + file);
        }
        long length = raf.length();
        while (raf.getFilePointer() < length) {
            long offset = raf.getFilePointer();
            int id;
            int size;
            try {
                id = raf.readInt();
                size = raf.readInt();
            } catch (EOFException e) {
                // In read-write mode the cut record is truncated away, so the next append lands
                // right after the last whole record.
                if (!readOnly) {
                    raf.setLength(offset);
                }
                break; // a record cut short by a crash: drop it
            }
            if (size < 0) {
                entries.remove(id);
                continue;
            }
            // A record whose 8-byte header plus payload runs past the end of the file is also
            // partial, and is handled the same way.
            if (offset + 8 + size > length) {
                if (!readOnly) {
                    raf.setLength(offset);
                }
                break;
            }
            entries.put(id, offset);
            // Skips the payload to reach the next header.
            raf.seek(offset + 8 + size);
        }
    }

    @Override
    public synchronized Set<Integer> getIds() {
        // Returns a sorted copy, so later writes and removals do not change the set the caller
        // holds.
        return Collections.unmodifiableSet(new TreeSet<Integer>(entries.keySet()));
    }

    @Override
    public synchronized Object readObject(int id) throws IOException, ClassNotFoundException {
        Long offset = entries.get(id);
        if (offset == null) {
            throw new IOException("" + id + "" + file);
        }
        // Skips the 4-byte id to reach the length field.
        raf.seek(offset + 4);
        int size = raf.readInt();
        byte[] bytes = new byte[size];
        raf.readFully(bytes);
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    @Override
    public synchronized void writeObject(int id, Object object) throws IOException {
        checkWritable();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        // Records are always appended at the end, even when the id already has one.
        long offset = raf.length();
        raf.seek(offset);
        raf.writeInt(id);
        raf.writeInt(bytes.size());
        raf.write(bytes.toByteArray());
        // The id is repointed only after the whole record is written; a failed write leaves the
        // map at the old record.
        entries.put(id, offset);
    }

    @Override
    public synchronized void removeObject(int id) throws IOException {
        checkWritable();
        // An id that is not present writes nothing, so removing it twice adds at most one removal
        // record.
        if (entries.remove(id) == null) {
            return;
        }
        raf.seek(raf.length());
        raf.writeInt(id);
        raf.writeInt(-1);
    }

    private void checkWritable() throws IOException {
        if (readOnly) {
            throw new IOException("" + file);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        raf.close();
    }

    @Override
    public String toString() {
        return file.getPath() + " " + entries.keySet();
    }
}
