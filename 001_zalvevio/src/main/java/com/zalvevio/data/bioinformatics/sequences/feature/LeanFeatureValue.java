package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;

/**
 * A lean persisted form of a Feature.
 */
public class LeanFeatureValue implements Serializable {

    /**
     * No fields, so the class name alone sets this form apart from FeatureValue in a stream.
     */
    private static final long serialVersionUID = 1L;
}
