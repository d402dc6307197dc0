package com.zalvevio.data.bioinformatics.sequences.qualityscores;

import java.io.Serializable;

/**
 * A later persisted form of quality scores.
 */
public class QualityScoresValue2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Same fields as QualityScoresValue; only the class name in the stream selects which is read.
     */
    public byte[] confidence;
    public boolean isReverse;
}
