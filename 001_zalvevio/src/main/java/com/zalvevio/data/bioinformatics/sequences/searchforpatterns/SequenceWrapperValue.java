package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import java.io.Serializable;

/**
 * The persisted form of a SequenceWrapper: a pattern match in a sequence.
 */
public class SequenceWrapperValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String sequenceId;
    public String sequenceName;
    /**
     * Positions are stored as given; nothing here orders start and end.
     */
    public int startPosition;
    public int endPosition;
    public String matchString;
    public double accuracy;
    public boolean reverse;
}
