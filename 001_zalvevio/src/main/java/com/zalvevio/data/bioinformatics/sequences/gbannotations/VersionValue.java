package com.zalvevio.data.bioinformatics.sequences.gbannotations;

import java.io.Serializable;

/**
 * The persisted form of a GenBank version.
 */
public class VersionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A retyped field breaks reading streams already written.
     */
    public String version;
}
