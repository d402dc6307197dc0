package com.zalvevio.data.bioinformatics.sequences.gbannotations;

import java.io.Serializable;

/**
 * The persisted form of GenBank keywords.
 */
public class KeywordsValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A single String, not a list; a renamed field reads back as null.
     */
    public String keywords;
}
