package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a LazySubFeatureContainer: its interval, feature count and child nodes, and the lazy reference to its feature list, with the list itself when it is held eagerly.
 */
public class LazySubFeatureContainerValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int from;
    public int to;
    public int count;
    public Object left;
    public Object right;
    public int featureList_objId;
    public String featureList_uniqueId;
    public boolean featureList_isEager;
    /**
     * Meaningful only when featureList_isEager is true; otherwise the list is reached through
     * featureList_objId and featureList_uniqueId.
     */
    public List featureList_eager;
}
