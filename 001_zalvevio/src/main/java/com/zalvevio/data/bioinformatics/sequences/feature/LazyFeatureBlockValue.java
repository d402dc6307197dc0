package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;

/**
 * The persisted form of a LazyFeatureBlock.
 */
public class LazyFeatureBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
