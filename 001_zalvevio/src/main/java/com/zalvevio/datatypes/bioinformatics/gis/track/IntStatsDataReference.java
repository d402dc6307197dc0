package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

/**
 * Holds the integer statistics (such as the coverage) of a tracklet.
 */
final class IntStatsDataReference extends StatsDataReference<IntStatsData> {

    private static final long serialVersionUID = 1L;

    /**
     * Instances are made only through the factory methods below.
     */
    private IntStatsDataReference(LazyReferenceUser owner, String uniqueId, int id, boolean eager, IntStatsData data) {
        super(owner, uniqueId, id, eager, data);
    }

    /** A new reference, stored apart from the owner, without data yet. */
    static IntStatsDataReference createLazy(LazyReferenceUser owner) {
        // A new reference gets a fresh unique id and id 0, and has no statistics until they are
        // set.
        return new IntStatsDataReference(owner, LazyReference.getNewUniqueId(), 0, false, null);
    }

    /** The reference to statistics stored apart from the owner under the given ids. */
    static IntStatsDataReference deserializeLazy(LazyReferenceUser owner, String uniqueId, int id) {
        return new IntStatsDataReference(owner, uniqueId, id, false, null);
    }

    /** The reference to statistics read with the owner. */
    static IntStatsDataReference deserializeEager(LazyReferenceUser owner, IntStatsData data) {
        // Eager statistics still get a fresh unique id; the id stays 0.
        return new IntStatsDataReference(owner, LazyReference.getNewUniqueId(), 0, true, data);
    }
}
