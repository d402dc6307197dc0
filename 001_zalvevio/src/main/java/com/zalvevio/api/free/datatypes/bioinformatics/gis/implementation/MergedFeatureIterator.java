/*
 * Merges the sorted per-type iterators of a cursor's feature source into one stream. A priority
 * queue holds the next feature of each type that still has one, and next takes the smallest and
 * refills the queue from that type's iterator. For type A with starts 5 and 20 and type B with 10,
 * the order is 5, 10, 20.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.PriorityQueue;

/**
 * Iterates over the features of all the types of the cursor together, merging the sorted
 * iterators of the types into one: by increasing start, and by increasing end at equal starts.
 */
class MergedFeatureIterator implements Iterator<Feature> {

    private static final Comparator<Head> ORDER = new Comparator<Head>() {
        @Override
        public int compare(Head a, Head b) {
            // Integer.compare can't overflow the way a subtraction of two positions could.
            int c = Integer.compare(a.feature.getRegion().getFirstPos().getMin(), b.feature.getRegion().getFirstPos().getMin());
            if (c != 0) {
                return c;
            }
            // At equal starts the feature that ends first comes first, and features equal on both
            // come out in no set order.
            return Integer.compare(a.feature.getRegion().getLastPos().getMax(), b.feature.getRegion().getLastPos().getMax());
        }
    };

    /** The next feature of one type, with the iterator of that type. */
    private static final class Head {
        final Feature feature;
        final Iterator<Feature> rest;

        Head(Feature feature, Iterator<Feature> rest) {
            this.feature = feature;
            this.rest = rest;
        }
    }

    private final PriorityQueue<Head> heads;

    MergedFeatureIterator(FeatureSourceTrackCursor cursor) {
        List<Head> first = new ArrayList<Head>();
        for (String type : cursor.featureTypes) {
            Iterator<Feature> it = cursor.getFeatureSource().getSortedIterator(type);
            if (it.hasNext()) {
                first.add(new Head(it.next(), it));
            }
        }
        // PriorityQueue rejects a capacity below 1, so a source with no features still gets
        // capacity 1.
        heads = new PriorityQueue<Head>(Math.max(1, first.size()), ORDER);
        heads.addAll(first);
    }

    @Override
    public boolean hasNext() {
        return !heads.isEmpty();
    }

    @Override
    public Feature next() {
        Head head = heads.poll();
        if (head == null) {
            throw new NoSuchElementException();
        }
        // Only the type just taken is refilled, so the queue holds at most one feature per type.
        // The output is in order only if each type's iterator is sorted the same way.
        if (head.rest.hasNext()) {
            heads.add(new Head(head.rest.next(), head.rest));
        }
        return head.feature;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
