package com.zalvevio.data.bioinformatics.sequences.qualityscores;

import java.io.Serializable;

/**
 * The persisted form of quality scores.
 */
public class QualityScoresValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Bytes, so each stored value lies between -128 and 127.
     */
    public byte[] confidence;
    public boolean isReverse;
}
