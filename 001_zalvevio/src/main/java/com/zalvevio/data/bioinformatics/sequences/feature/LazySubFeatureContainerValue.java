package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a LazySubFeatureContainer: the lazy reference to its feature list, with the list itself when it is held eagerly.
 */
public class LazySubFeatureContainerValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int featureList_objId;
    public String featureList_uniqueId;
    public boolean featureList_isEager;
    public List featureList_eager;
}
