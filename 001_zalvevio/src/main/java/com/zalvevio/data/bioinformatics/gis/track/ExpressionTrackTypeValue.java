package com.zalvevio.data.bioinformatics.gis.track;

import java.io.Serializable;

/**
 * The persisted form of the ExpressionTrackType singleton; it holds no state, the type resolves to its instance.
 */
public class ExpressionTrackTypeValue implements Serializable {

    /**
     * No fields: the class alone makes the reader return the singleton.
     */
    private static final long serialVersionUID = 1L;
}
