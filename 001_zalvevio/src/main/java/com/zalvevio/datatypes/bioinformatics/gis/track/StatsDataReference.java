package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

/**
 * Holds the statistics of a tracklet. Statistics read from the old format are held eagerly, in the
 * tracklet; all others are held lazily, stored apart from the tracklet and loaded when asked for.
 */
abstract class StatsDataReference<T extends AbstractStatsData> extends LazyReference<T> {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed at construction. It decides whether getData and setData use eagerData or the lazy
     * store.
     */
    private final boolean eager;
    private T eagerData;

    StatsDataReference(LazyReferenceUser owner, String uniqueId, int id, boolean eager, T eagerData) {
        super(owner, uniqueId);
        setId(id);
        this.eager = eager;
        this.eagerData = eagerData;
    }

    /**
     * Returns true when the statistics are held in the tracklet itself rather than stored apart.
     */
    public boolean isEager() {
        return eager;
    }

    /**
     * Returns the statistics, or null when none were set.
     */
    public T getData() {
        // Lazy statistics are checked out on every call.
        return eager ? eagerData : checkOut();
    }

    /**
     * Sets the statistics.
     */
    public void setData(T data) {
        if (eager) {
            eagerData = data;
        } else {
            // Checked in to the lazy store; eagerData stays unused.
            checkIn(data);
        }
    }

    /**
     * An unset lazy reference yields null from getData.
     */
    @Override
    protected T createObject() {
        // nothing stored yet
        return null;
    }
}
