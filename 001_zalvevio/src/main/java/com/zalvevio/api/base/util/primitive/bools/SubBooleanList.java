/*
 * Window onto a range of another AbstractBooleanList. Each hook adds start to the index and
 * forwards to the parent, so changes show through in both directions. The view's own size tracks
 * changes made through it but not changes made directly on the parent.
 */
package com.zalvevio.api.base.util.primitive.bools;

final class SubBooleanList extends AbstractBooleanList implements BooleanList {

    private final AbstractBooleanList inner;
    private final int start;
    private int size;

    public SubBooleanList(AbstractBooleanList inner, int start, int end) {
        this.inner = inner;
        this.start = start;
        // end is exclusive: start 2 with end 5 gives size 3.
        this.size = end - start;
    }

    @Override
    protected void removeRange(int from, int count) {
        // The parent shifts its own tail, and this view adjusts only its size.
        inner.removeRange(start + from, count);
        this.size -= count;
    }

    @Override
    protected void addRange(int from, int count) {
        inner.addRange(start + from, count);
        this.size += count;
    }

    @Override
    protected boolean fastGet(int index) {
        return inner.fastGet(start + index);
    }

    @Override
    protected void fastSet(int index, boolean element) {
        inner.fastSet(start + index, element);
    }

    @Override
    public int size() {
        return this.size;
    }
}
