/*
 * Reads the values of a DoubleSource one at a time through its get method, keeping only the index
 * of the next value. hasNext asks source.length() on every call instead of storing it, so the
 * bound follows the source's current length. moveTo resets the index without any check, and next
 * reads the value first and then increments the index.
 */
package com.zalvevio.api.base.util.iterator;

import com.zalvevio.api.base.util.sources.DoubleSource;

/**
 * Walks the values of a {@link DoubleSource} from index 0 up.
 */
public final class DoubleSourceIterator implements MovableDoubleIterator {
    // ======================================================================
    // Constructors
    // ======================================================================
    public DoubleSourceIterator(DoubleSource source) {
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
    public double next() { return source.get(index++); }
    @Override
    public boolean hasNext() { return index<source.length(); }
    // ======================================================================
    // Properties
    // ======================================================================
    private final DoubleSource source;
    /**
     * Next index passed to source.get; starts at 0.
     */
    private       int index;
}
