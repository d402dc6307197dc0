package com.zalvevio.data.bioinformatics.sequences.gbannotations;

import java.io.Serializable;

/**
 * The persisted form of a GenBank source.
 */
public class SourceValue implements Serializable {

    /**
     * Streams name this id; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String organism;
    public String scientific;
}
