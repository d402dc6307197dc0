package com.zalvevio.data.bioinformatics.gis.track;

import java.io.Serializable;

/**
 * The persisted form of the GraphletTrackType singleton; it holds no state, the type resolves to its instance.
 */
public class GraphletTrackTypeValue implements Serializable {

    /**
     * No fields: the class by itself makes the reader return the singleton.
     */
    private static final long serialVersionUID = 1L;
}
