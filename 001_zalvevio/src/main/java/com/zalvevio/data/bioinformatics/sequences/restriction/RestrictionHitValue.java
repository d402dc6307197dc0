package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;

/**
 * The persisted form of a RestrictionHit.
 */
public class RestrictionHitValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int pos;
    /**
     * A boolean, so only two strand states can be stored.
     */
    public boolean isOnPosStrand;
}
