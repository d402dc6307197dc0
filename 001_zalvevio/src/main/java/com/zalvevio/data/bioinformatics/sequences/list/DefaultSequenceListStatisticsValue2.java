/*
 * Holds per-block sequence list statistics in four raw maps: minimum and maximum lengths, feature
 * types and annotation keys. It also keeps an int version.
 */
package com.zalvevio.data.bioinformatics.sequences.list;

import java.io.Serializable;
import java.util.Map;

/**
 * The persisted form of sequence list statistics.
 */
public class DefaultSequenceListStatisticsValue2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public Map blockMinSequenceLengths;
    public Map blockMaxSequenceLengths;
    public Map blockFeatureTypes;
    public Map blockAnnotationKeys;
    public int version;
}
