package com.zalvevio.api.base.util.primitive.bytes;

import java.util.BitSet;
import java.util.Collection;

/**
 * Default implementation of mutable byte set that can only store unique byte
 * values.
 */
final class MutableByteSet extends ImmutableByteSet {

    /**
     * Adds mutation on top of the immutable bitset storage by overriding the throwing methods.
     */
    public MutableByteSet() {
        super();
    }

    public MutableByteSet(byte v) {
        super(v);
    }

    public MutableByteSet(byte... elements) {
        super(elements);
    }

    public MutableByteSet(ByteCollection c) {
        super(c);
    }

    public MutableByteSet(Collection<Byte> c) {
        super(c);
    }

    @Override
    public boolean add(byte v) {
        final int i = toInt(v);
        // Reports a change only if the bit was not already set.
        final boolean changed = !bitSet.get(i);
        bitSet.set(i);
        return changed;
    }

    @Override
    public boolean addAll(ByteCollection other) {
        BitSet tmp = bitSetFrom(other);
        // Keeps only the bits that are new, so the return value reflects a real change.
        tmp.andNot(bitSet);
        boolean changed = !tmp.isEmpty();
        if(changed) {
            bitSet.or(tmp);
        }
        return changed;
    }

    @Override
    public void complement() {
        // Flips exactly the 256 byte values; bits beyond 255 are never used.
        this.bitSet.flip(0, 256);
    }

    @Override
    public boolean remove(byte v) {
        final int i = toInt(v);
        final boolean changed = bitSet.get(i);
        bitSet.clear(i);
        return changed;
    }

    @Override
    public boolean removeAll(ByteCollection other) {
        BitSet tmp = bitSetFrom(other);
        // intersection of the two sets
        tmp.and(bitSet);
        boolean changed = !tmp.isEmpty();
        if(changed) {
            bitSet.andNot(tmp);
        }
        return changed;
    }

    @Override
    public boolean retainAll(ByteCollection other) {
        BitSet tmp = bitSetFrom(other);
        // Compute complement of the other set. i.e. everything this set
        // has except for the items in the set we want to retain
        tmp.flip(0, 256);
        // Compute the intersection of the two sets
        tmp.and(bitSet);
        boolean changed = !tmp.isEmpty();
        if(changed) {
            // Clears the members that are absent from other, which leaves the intersection.
            bitSet.andNot(tmp);
        }
        return changed;
    }

    @Override
    public void clear() {
        bitSet.clear();
    }

}
