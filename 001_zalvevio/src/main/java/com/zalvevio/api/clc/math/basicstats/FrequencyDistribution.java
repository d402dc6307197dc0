package com.zalvevio.api.clc.math.basicstats;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts how often each whole-number value occurs. Iterates over the values that occur, in increasing order.
 */
public class FrequencyDistribution implements Iterable<FrequencyDistribution.Entry> {

    /**
     * A value and how often it occurs.
     */
    public static final class Entry {
        private final long element;
        private final long count;

        public Entry(long element, long count) {
            this.element = element;
            this.count = count;
        }

        public long getElement() {
            return element;
        }

        public long getCount() {
            return count;
        }
    }

    /**
     * The TreeMap keeps values sorted, so getMin, getMax and iteration run in increasing order.
     */
    private final TreeMap<Long, Long> counts = new TreeMap<Long, Long>();
    private long cummulativeCount;

    public void add(long value) {
        add(value, 1);
    }

    /**
     * The count is added as given: a zero count still creates an entry, and the total always
     * changes by the same amount as the entry.
     */
    public void add(long value, long count) {
        Long old = counts.get(value);
        counts.put(value, (old == null ? 0 : old) + count);
        cummulativeCount += count;
    }

    public long getCount(long value) {
        Long count = counts.get(value);
        return count == null ? 0 : count;
    }

    /**
     * The number of values counted in all.
     */
    public long getCummulativeCount() {
        return cummulativeCount;
    }

    /**
     * The smallest value counted, or null when nothing was counted.
     */
    public Long getMin() {
        return counts.isEmpty() ? null : counts.firstKey();
    }

    /**
     * The largest value counted, or null when nothing was counted.
     */
    public Long getMax() {
        return counts.isEmpty() ? null : counts.lastKey();
    }

    public Iterator<Entry> iterator() {
        final Iterator<Map.Entry<Long, Long>> it = counts.entrySet().iterator();
        return new Iterator<Entry>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            // Each call returns a new Entry snapshot. Adding a value during iteration makes the
            // underlying TreeMap iterator fail fast.
            public Entry next() {
                Map.Entry<Long, Long> e = it.next();
                return new Entry(e.getKey(), e.getValue());
            }

            // Removal is refused, so the total always equals the sum of the stored counts.
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
