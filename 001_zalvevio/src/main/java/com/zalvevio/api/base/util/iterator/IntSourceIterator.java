/*
 * Reads the values of an IntSource one at a time through its get method, keeping only the index of
 * the next value. hasNext calls source.length() each time, so the bound is the source's current
 * length and is not fixed at construction. moveTo sets the index without a check, and next reads
 * the value first and then increments the index.
 */
package com.zalvevio.api.base.util.iterator;

import com.zalvevio.api.base.util.sources.IntSource;

/**
 * Walks the values of a {@link IntSource} from index 0 up.
 */
public final class IntSourceIterator implements MovableIntegerIterator {
    // ======================================================================
    // Constructors
    // ======================================================================
    public IntSourceIterator(IntSource source) {
        this.source=source;
        this.index=0;
    }
    // ======================================================================
    // MovableIterator Implementation
    // ======================================================================
    @Override
    public void moveTo(int index) { this.index=index; }
    /**
     * The position is the index that next will read.
     */
    @Override
    public int getPosition() { return index; }
    // ======================================================================
    // Iterator Implementation
    // ======================================================================
    @Override
    public int next() { return source.get(index++); }
    @Override
    public boolean hasNext() { return index<source.length(); }
    // ======================================================================
    // Properties
    // ======================================================================
    private final IntSource source;
    /**
     * Next index passed to source.get; starts at 0.
     */
    private       int index;
}
