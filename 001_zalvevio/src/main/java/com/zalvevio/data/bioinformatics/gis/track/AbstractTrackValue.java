package com.zalvevio.data.bioinformatics.gis.track;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.Map;

/**
 * The persisted state common to all tracks; AbstractTrack fills and reads it
 * (writeReplaceAbstractTrack / restoreStateAbstractTrack). The tracklets are stored either
 * as a legacy map or as the ids of the lazy reference that holds them.
 */
public abstract class AbstractTrackValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public Object genome;
    public Object type;
    public Map<String, String> classifications;
    /**
     * Per the type comment, either this map or the two ids below hold the tracklets; nothing here
     * enforces that only one is set.
     */
    public Map<?, ?> tracklets;
    public String trackletsUniqueId;
    public int trackletsId;
}
