/*
 * Presents the range start to start plus size of another AbstractByteList by adding start to every
 * index passed to the inner list's hooks. Size is kept locally and changes only through this
 * view's own removeRange and addRange, so insertions or removals made directly on the inner list
 * are not reflected here.
 */
package com.zalvevio.api.base.util.primitive.bytes;

/**
 * Wrapper that acts as a sublist of another byte list without making a new array.
 */
final class SubByteList extends AbstractByteList implements ByteList {

    private final AbstractByteList inner;

    private final int start;

    private int size;

    public SubByteList(AbstractByteList inner, int start, int end) {
        this.inner = inner;
        this.start = start;
        this.size = (end - start);
    }

    @Override
    protected void removeRange(int fromIndex, int count) {
        // E.g. with start 3, fromIndex 1 removes from inner index 4.
        inner.removeRange(start + fromIndex, count);
        size -= count;
    }

    @Override
    protected void addRange(int atIndex, int countPastEnd) {
        inner.addRange(start + atIndex, countPastEnd);
        size += countPastEnd;
    }

    @Override
    protected byte fastGet(final int i) {
    	return inner.fastGet(start + i);
    }

    @Override
    protected void fastSet(int i, byte v) {
        inner.fastSet(start + i, v);
    }

    @Override
    public int size() {
        return size;
    }

}
