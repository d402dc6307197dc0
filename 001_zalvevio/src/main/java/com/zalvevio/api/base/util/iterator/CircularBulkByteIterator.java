/*
 * Cycles endlessly over another bulk byte iterator's positions 0 to length-1. next rewinds the
 * inner iterator to 0 once its position reaches length, and hasNext is always true, so the
 * inherited fill always copies the full requested count.
 */
package com.zalvevio.api.base.util.iterator;

public class CircularBulkByteIterator extends AbstractBulkByteIterator implements BulkByteIterator {

    private BulkByteIterator bulkByteIterator;
    private int length;
    
    public CircularBulkByteIterator(BulkByteIterator bulkByteIterator, int length) {
        this.bulkByteIterator=bulkByteIterator;
        this.length=length;
    }

    @Override
    public void moveTo(int index) {
        // With length 4, moveTo(9) puts the inner iterator at 1.
        bulkByteIterator.moveTo(index%length);
    }

    @Override
    public int getPosition() {
        return bulkByteIterator.getPosition();
    }
    
    @Override
    public byte next() {
        int index=bulkByteIterator.getPosition();
        if (index==length) bulkByteIterator.moveTo(0);
        return bulkByteIterator.next();
    }

    @Override
    public boolean hasNext() {
        return true;
    }

    
}
