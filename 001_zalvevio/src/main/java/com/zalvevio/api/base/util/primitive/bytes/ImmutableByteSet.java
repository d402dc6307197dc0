/*
 * Stores a set of bytes as a BitSet indexed by unsigned value 0 to 255, so membership, size and
 * bulk tests are bit operations. Every mutating method here throws UnsupportedOperationException;
 * MutableByteSet subclasses this and writes the same bitSet field. The iterator, toArray, toList
 * and toSet all walk set bits in ascending index order, which yields 0 to 127 before -128 to -1.
 * The static helpers convert between bytes, bit indices and other collections and are reused by
 * the subclass.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.util.iterator.ByteIterator;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Not final, because MutableByteSet extends it and overrides the mutators.
 */
class ImmutableByteSet implements ByteSet {
    // Since this is immutable, we can use this empty set wherever we like and are sure it will never change.
    public final static ByteSet EMPTY = new ImmutableByteSet();

    // One bit per unsigned byte value (0-255) contained in the set
    final BitSet bitSet;

    public ImmutableByteSet() {
        this.bitSet = new BitSet();
    }

    public ImmutableByteSet(byte v) {
        this.bitSet = new BitSet();
        this.bitSet.set(toInt(v));
    }

    public ImmutableByteSet(byte... elements) {
        bitSet = new BitSet();
        for (byte b : elements) {
            bitSet.set(toInt(b));
        }
    }

    public ImmutableByteSet(ByteCollection c) {
        this.bitSet = bitSetFrom(c);
    }

    /**
     * Constructor for boxed Collections
     */
    public ImmutableByteSet(Collection<Byte> c) {
        this.bitSet = bitSetFrom(c);
    }

    @Override
    public boolean add(byte v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(ByteCollection other) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(byte v) {
        return bitSet.get(toInt(v));
    }

    @Override
    public boolean containsAll(ByteCollection other) {
        // Bits of the other collection that are not in this set survive andNot; none surviving
        // means every element is contained. bitSetFrom always returns a fresh or cloned BitSet, so
        // the other set's bits are untouched.
        BitSet tmp = bitSetFrom(other);
        tmp.andNot(this.bitSet);
        return tmp.isEmpty();
    }

    @Override
    public void complement() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteIterator iterator() {
        return new ByteIterator() {
            // Bit index of the next element to return, or -1 once nextSetBit finds none, which is
            // what hasNext tests.
            private int next = bitSet.nextSetBit(0);

            @Override
            public boolean hasNext() {
                return (next >= 0);
            }

            @Override
            public byte next() {
                byte v = toByte(next);
                next = bitSet.nextSetBit(next+1);
                return v;
            }
        };
    }

    @Override
    public boolean remove(byte v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(ByteCollection other) {
        throw new UnsupportedOperationException();
    }


    @Override
    public boolean retainAll(ByteCollection other) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return bitSet.isEmpty();
    }

    @Override
    public int size() {
        return bitSet.cardinality();
    }

    @Override
    public byte[] toArray() {
        byte[] a = new byte[size()];
        // i fills the array while j steps through set bits; there are exactly size() set bits, so
        // j stays valid for each slot.
        for (int i = 0, j=bitSet.nextSetBit(0); i < a.length; i++, j = bitSet.nextSetBit(j+1)) {
            a[i] = toByte(j);
        }
        return a;
    }

    @Override
    public List<Byte> toList() {
        int size = size();
        List<Byte> l = new ArrayList<Byte>(size);
        fillCollection(bitSet, l);
        return l;
    }

    @Override
    public Set<Byte> toSet() {
        int size = size();
        Set<Byte> s = new LinkedHashSet<Byte>(size);
        fillCollection(bitSet, s);
        return s;
    }

    static void fillCollection(BitSet internal, Collection<Byte> target) {
        int size = internal.cardinality();
        // The count comes from cardinality, so the loop stops after the last set bit instead of
        // testing for -1.
        for (int nextSet = internal.nextSetBit(0), i=0; i < size; i++, nextSet = internal.nextSetBit(nextSet + 1)) {
            target.add(toByte(nextSet));
        }
    }

    static BitSet bitSetFrom(final ByteCollection other) {
        if (other instanceof ImmutableByteSet) {
            // Cloned so the caller can change the result without altering the other set; this
            // branch also covers MutableByteSet instances.
            return (BitSet) ((ImmutableByteSet) other).bitSet.clone();
        } else {
            BitSet tmp = new BitSet();
            for (ByteIterator it = other.iterator(); it.hasNext();) {
                tmp.set(toInt(it.next()));
            }
            return tmp;
        }
    }


    static BitSet bitSetFrom(final Collection<Byte> other) {
        BitSet tmp = new BitSet();
        for (byte b : other) {
            tmp.set(toInt(b));
        }
        return tmp;
    }

    static int toInt(final byte v) {
        // Masks off sign extension, e.g. -1 becomes 255 and -128 becomes 128, giving a nonnegative
        // bit index.
        return ((int)v) & 0x000000FF;
    }

    static byte toByte(int v) {
        // Narrowing cast that undoes toInt: index 255 gives -1 and 128 gives -128.
        return (byte) v;
    }
}
