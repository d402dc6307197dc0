package com.zalvevio.data.bioinformatics.sequences.position;

import java.io.Serializable;

/**
 * The persisted form of an UncertainPosition: the bounds of the position.
 */
public class UncertainPositionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stores a range where SimplePositionValue stores one int.
     */
    public int min;
    public int max;
}
