package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The strands whose annotations are shown.
 */
public enum FeatureStrandMode {
    /** The annotations of all strands. */
    ALL(EnumSet.allOf(Region.Strand.class));

    /** The strands included. */
    public final Set<Region.Strand> strands;

    /**
     * The public field is wrapped so callers cannot change it. The wrapper is a view of the given
     * set, which must not be changed elsewhere.
     */
    private FeatureStrandMode(Set<Region.Strand> strands) {
        this.strands = Collections.unmodifiableSet(strands);
    }
}
