package com.zalvevio.data.bioinformatics.sequences.feature;

import java.io.Serializable;
import java.util.Map;

/**
 * The persisted form of a LazyFullFeatureContainer: its feature containers by type.
 */
public class LazyFullFeatureContainerValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int maxIntervalSize;
    /**
     * Keyed by feature type; values are typed Object and must each be Serializable.
     */
    public Map<String, Object> containers;
}
