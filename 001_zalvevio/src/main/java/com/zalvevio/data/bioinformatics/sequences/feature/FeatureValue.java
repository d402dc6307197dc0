package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;

/**
 * The persisted form of a Feature.
 */
public class FeatureValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
