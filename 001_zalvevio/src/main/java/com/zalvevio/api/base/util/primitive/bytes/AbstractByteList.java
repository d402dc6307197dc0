/*
 * Builds every byte list operation from checked index tests plus the five primitives a subclass
 * supplies. Inserts open a gap with addRange first and fill it with fastSet second, because
 * fastSet takes only indexes that already exist. Scanning removals walk from the end so that
 * shifting never skips an element. sort and permute work on a copy of the elements and write the
 * result back, while reverse swaps elements in place. The iterator reads size() and fastGet on
 * each call.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.util.iterator.ByteIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Base of the byte lists. It gives all list operations on top of five that a subclass implements:
 * {@link #size()}, {@link #fastGet(int)}, {@link #fastSet(int, byte)}, {@link #addRange(int, int)} and
 * {@link #removeRange(int, int)}. Indexes are checked here, so the fast operations get valid ones.
 */
public abstract class AbstractByteList implements ByteList {

    /**
     * @return the element at the index, which is known to be valid
     */
    protected abstract byte fastGet(int index);

    /**
     * Sets the element at the index, which is known to be valid.
     */
    protected abstract void fastSet(int index, byte element);

    /**
     * Opens count new positions at the index (0..size), moving the later elements up; the new positions
     * are then set by the caller.
     */
    protected abstract void addRange(int index, int count);

    /**
     * Removes the count elements from the index on, moving the later elements down.
     */
    protected abstract void removeRange(int index, int count);

    public abstract int size();

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Valid range for reading or replacing is 0 to size - 1; the insert check below also accepts
     * size, which means append.
     */
    private void checkIndex(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("" + index + "" + size());
        }
    }

    private void checkInsertIndex(int index) {
        if (index < 0 || index > size()) {
            throw new IndexOutOfBoundsException("" + index + "" + size());
        }
    }

    public byte get(int index) {
        checkIndex(index);
        return fastGet(index);
    }

    public byte set(int index, byte element) {
        checkIndex(index);
        byte old = fastGet(index);
        fastSet(index, element);
        return old;
    }

    public int indexOf(byte element) {
        int size = size();
        for (int i = 0; i < size; i++) {
            if (fastGet(i) == element) {
                return i;
            }
        }
        return -1;
    }

    public int lastIndexOf(byte element) {
        for (int i = size() - 1; i >= 0; i--) {
            if (fastGet(i) == element) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(byte element) {
        return indexOf(element) >= 0;
    }

    public boolean containsAll(ByteCollection c) {
        ByteIterator it = c.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    public byte removeAt(int index) {
        checkIndex(index);
        byte old = fastGet(index);
        removeRange(index, 1);
        return old;
    }

    /**
     * indexOf already gives a valid index or -1, so no check is needed; only the first equal byte
     * is removed.
     */
    public boolean remove(byte element) {
        int index = indexOf(element);
        if (index < 0) {
            return false;
        }
        removeRange(index, 1);
        return true;
    }

    public boolean removeAll(ByteCollection c) {
        boolean changed = false;
        // Downward order is needed because removeRange(i, 1) shifts only later, already visited
        // elements. Example: [7, 2, 7] removing {7} drops index 2, then index 0, leaving [2].
        for (int i = size() - 1; i >= 0; i--) {
            if (c.contains(fastGet(i))) {
                removeRange(i, 1);
                changed = true;
            }
        }
        return changed;
    }

    public boolean retainAll(ByteCollection c) {
        boolean changed = false;
        // Same backward walk with the test inverted; an empty c clears the list.
        for (int i = size() - 1; i >= 0; i--) {
            if (!c.contains(fastGet(i))) {
                removeRange(i, 1);
                changed = true;
            }
        }
        return changed;
    }

    public void clear() {
        removeRange(0, size());
    }

    public boolean add(byte element) {
        int size = size();
        // The current size is always a valid insert index, so add skips the check.
        addRange(size, 1);
        fastSet(size, element);
        return true;
    }

    public void add(int index, byte element) {
        checkInsertIndex(index);
        addRange(index, 1);
        fastSet(index, element);
    }

    public boolean addAll(ByteCollection c) {
        // The size of c is taken before inserting, because when c is this list, the insert changes
        // it.
        int count = c.size();
        addAll(size(), c);
        return count > 0;
    }

    public void addAll(int index, ByteCollection c) {
        checkInsertIndex(index);
        // The values are copied out before addRange opens the gap, so a list added into itself
        // copies its old bytes. Example: [1, 2] with addAll(1, itself) gives [1, 1, 2, 2].
        byte[] values = c.toArray();
        addRange(index, values.length);
        for (int i = 0; i < values.length; i++) {
            fastSet(index + i, values[i]);
        }
    }

    /**
     * @return a view of the elements fromIndex (inclusive) to toIndex (exclusive); changes go through to this
     *         list
     */
    public ByteList subList(int fromIndex, int toIndex) {
        // An empty range, where fromIndex equals toIndex, is allowed, and toIndex may equal size.
        if (fromIndex < 0 || toIndex > size() || fromIndex > toIndex) {
            throw new IndexOutOfBoundsException("" + fromIndex + ".." + toIndex + "" + size());
        }
        return new SubByteList(this, fromIndex, toIndex);
    }

    public MovableByteIterator iterator() {
        return new MovableByteIterator() {
            private int position;

            public boolean hasNext() {
                return position < size();
            }

            public byte next() {
                // The check uses the live size, so the iterator stops if elements were removed
                // meanwhile.
                if (position >= size()) {
                    throw new NoSuchElementException();
                }
                return fastGet(position++);
            }

            public void moveTo(int newPosition) {
                position = newPosition;
            }

            public int getPosition() {
                return position;
            }
        };
    }

    public byte[] toArray() {
        int size = size();
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            result[i] = fastGet(i);
        }
        return result;
    }

    public List<Byte> toList() {
        int size = size();
        List<Byte> result = new ArrayList<Byte>(size);
        for (int i = 0; i < size; i++) {
            result.add(fastGet(i));
        }
        return result;
    }

    public Set<Byte> toSet() {
        return new HashSet<Byte>(toList());
    }

    public void sort() {
        // Arrays.sort orders bytes by signed value, so [5, -1, -128] becomes [-128, -1, 5] and is
        // written back over the same positions.
        byte[] values = toArray();
        Arrays.sort(values);
        for (int i = 0; i < values.length; i++) {
            fastSet(i, values[i]);
        }
    }

    public void reverse() {
        // Swaps pairs from the ends inward; an odd size leaves the middle byte, e.g. size 4 swaps
        // (0, 3) and (1, 2).
        for (int i = 0, j = size() - 1; i < j; i++, j--) {
            byte t = fastGet(i);
            fastSet(i, fastGet(j));
            fastSet(j, t);
        }
    }

    /**
     * Rearranges the elements as the permutation says; inserted positions get 0.
     */
    public void permute(Permutation p) {
        List<Byte> list = toList();
        p.permute(list);
        int size = size();
        // The code accepts a permuted copy of a different length, growing or trimming this list at
        // its end to match before every position is rewritten.
        if (list.size() > size) {
            addRange(size, list.size() - size);
        } else if (list.size() < size) {
            removeRange(list.size(), size - list.size());
        }
        for (int i = 0; i < list.size(); i++) {
            Byte value = list.get(i);
            fastSet(i, value == null ? (byte) 0 : value.byteValue());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any ByteList can be equal; its bytes are read through its own checked get.
        if (!(obj instanceof ByteList)) {
            return false;
        }
        ByteList other = (ByteList) obj;
        int size = size();
        if (other.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (fastGet(i) != other.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same sequence that equals compares, so equal lists of this class hash alike.
        return Arrays.hashCode(toArray());
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }
}
