package com.zalvevio.data.bioinformatics.gel;

import java.io.Serializable;

/**
 * The persisted form of a GelLane.
 */
public class GelLaneValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    /**
     * Typed Object, not a list; the reader must cast it.
     */
    public Object bands;
    public boolean isMarkerLane;
}
