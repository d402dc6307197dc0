package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

/**
 * Holds the statistics of the graph values of a tracklet.
 */
final class DoubleStatsDataReference extends StatsDataReference<DoubleStatsData> {

    private static final long serialVersionUID = 1L;

    /**
     * Instances are made only through the factory methods below.
     */
    private DoubleStatsDataReference(LazyReferenceUser owner, String uniqueId, int id, boolean eager, DoubleStatsData data) {
        super(owner, uniqueId, id, eager, data);
    }

    /** A new reference, stored apart from the owner, without data yet. */
    static DoubleStatsDataReference createLazy(LazyReferenceUser owner) {
        // A new reference gets a fresh unique id and id 0, and has no statistics until they are
        // set.
        return new DoubleStatsDataReference(owner, LazyReference.getNewUniqueId(), 0, false, null);
    }

    /** The reference to statistics stored apart from the owner under the given ids. */
    static DoubleStatsDataReference deserializeLazy(LazyReferenceUser owner, String uniqueId, int id) {
        return new DoubleStatsDataReference(owner, uniqueId, id, false, null);
    }

    /** The reference to statistics read with the owner. */
    static DoubleStatsDataReference deserializeEager(LazyReferenceUser owner, DoubleStatsData data) {
        // Eager statistics still get a fresh unique id; the id stays 0.
        return new DoubleStatsDataReference(owner, LazyReference.getNewUniqueId(), 0, true, data);
    }
}
