/*
 * Stores a gel's lanes, its largest band value and its shortest band length as public fields over
 * the inherited object state.
 */
package com.zalvevio.data.bioinformatics.gel;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a Gel.
 */
public class GelValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Elements are the API GelLane type, not GelLaneValue.
     */
    public List<GelLane> lanes;
    public float maxBand;
    public int minBandLength;
}
