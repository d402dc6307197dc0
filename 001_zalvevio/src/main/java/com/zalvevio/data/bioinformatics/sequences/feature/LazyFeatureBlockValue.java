package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a LazyFeatureBlock: its features.
 */
public class LazyFeatureBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Any feature form can be stored, but each must be Serializable.
     */
    public List<Object> features;
}
