/*
 * Passes a source iterator's elements through unchanged while reporting to an Activity the
 * fraction already returned, counted in returned and divided by the expected elementCount.
 */
package com.zalvevio.api.base.util;

import com.zalvevio.api.base.process.Activity;

import java.util.Iterator;

final class ProgressReportingIterator implements Iterator {

    final Iterator source;
    final Activity activity;
    final int elementCount;
    int returned;

    ProgressReportingIterator(Iterator source, Activity activity, int elementCount) {
        this.source = source;
        this.activity = activity;
        this.elementCount = elementCount;
        returned = 0;
    }

    public boolean hasNext() {
        return source.hasNext();
    }

    public Object next() {
        Object next = source.next();
        if (activity != null) {
            returned++;
            // For large counts, only report progress every 1024 elements.
            if ((elementCount & ~1023) == 0 || (returned & 1023) == 0) {
                activity.setProgress(returned / (double) elementCount);
            }
        }
        return next;
    }

    public void remove() {
        source.remove();
    }

}
