package com.zalvevio.data.bioinformatics.gis.track;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a TrackListImpl: the ids of the tracks and the genome.
 */
public class TrackListImplValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Tracks are held by id, so this value does not carry the tracks themselves; the list's class
     * must be Serializable.
     */
    public List<String> trackIds;
    public Object genome;
}
