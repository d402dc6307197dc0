/*
 * Statistics about one cluster. getVersion sits beside KNOWS_ constants, one per statistic: the
 * paired-end count and annotation keys carry 1, and feature types carry 0.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.Set;

/**
 *  <p>
 *  Statistical information about a SequenceCluster.
 *  </p>
 */
public interface SequenceClusterStatistics {
    public int getVersion();
    static final int KNOWS_PAIRED_END_COUNT=1;

    public int getPairedEndCount();


    static final int KNOWS_FEATURE_TYPES =0;

    public Set<String> getFeatureTypes();


    static final int KNOWS_ANNOTATION_KEYS=1;

    public Set<Object> getAnnotationKeys();
}
