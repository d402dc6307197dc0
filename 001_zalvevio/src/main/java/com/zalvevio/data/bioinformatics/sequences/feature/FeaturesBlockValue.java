/*
 * Holds a feature block's id, index, maximum length and features, with the features in a raw list
 * whose elements are not checked.
 */
package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a FeatureBlock.
 */
public class FeaturesBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public int index;
    public int maxLength;
    public List features;
}
