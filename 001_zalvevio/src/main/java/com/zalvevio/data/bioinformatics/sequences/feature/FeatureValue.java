package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;

/**
 * The persisted form of a Feature: its annotations are null when it has none.
 */
public class FeatureValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String type;
    public Object region;
    /**
     * Null, not an empty array, when there are none, so readers check for null first.
     */
    public Object[] annotations;
}
