package com.zalvevio.data.bioinformatics.gis.track;

import java.io.Serializable;

/**
 * The persisted form of the GraphTrackType singleton; it holds no state, the type resolves to its instance.
 */
public class GraphTrackTypeValue implements Serializable {

    /**
     * No fields: only the class makes the reader return the singleton.
     */
    private static final long serialVersionUID = 1L;
}
