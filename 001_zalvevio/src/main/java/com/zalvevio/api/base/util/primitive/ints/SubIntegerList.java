/*
 * Presents a window onto another integer list that starts at a fixed offset. Each index is shifted
 * by that offset before reads, writes and range edits are passed to the backing list, while the
 * view keeps its own element count.
 */
package com.zalvevio.api.base.util.primitive.ints;

final class SubIntegerList extends AbstractIntegerList implements IntegerList {
    private final AbstractIntegerList inner;
    private final int start;
    /**
     * Not final, because range edits change it. It starts as end minus start, so a view from 3 to
     * 8 holds 5.
     */
    private int size;

    public SubIntegerList(AbstractIntegerList inner, int start, int end) {
        this.inner = inner;
        this.start = start;
        this.size = end - start;
    }

    @Override
    protected void removeRange(int from, int to) {
        // Only from is shifted by start; to is forwarded unchanged and is also the amount the size
        // drops by.
        this.inner.removeRange(start + from, to);
        this.size -= to;
    }

    @Override
    protected void addRange(int from, int to) {
        this.inner.addRange(start + from, to);
        this.size += to;
    }

    @Override
    protected int fastGet(int index) {
        // For a view starting at 3, index 2 reads inner index 5.
        return this.inner.fastGet(start + index);
    }

    @Override
    protected void fastSet(int index, int value) {
        this.inner.fastSet(start + index, value);
    }

    @Override
    public int size() {
        return this.size;
    }
}
