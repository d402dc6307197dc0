package com.zalvevio.data.bioinformatics.sequences.position;

import java.io.Serializable;

/**
 * The persisted form of an OpenPosition.
 */
public class OpenPositionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Same single int as SimplePositionValue; only the class name keeps them apart in a stream.
     */
    public int position;
}
