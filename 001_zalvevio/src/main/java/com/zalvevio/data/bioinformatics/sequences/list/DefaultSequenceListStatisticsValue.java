package com.zalvevio.data.bioinformatics.sequences.list;

import java.io.Serializable;
import java.util.Map;

/**
 * The old persisted form of sequence list statistics, without minimum lengths and annotation keys.
 */
public class DefaultSequenceListStatisticsValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Raw maps, so key and value types are unchecked and casts happen on read.
     */
    public Map blockMaxSequenceLengths;
    public Map blockFeatureTypes;
}
