/*
 * Stores a pattern discovery table as raw per-column lists, with sequence names and a noise value.
 */
package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a PatternDiscoveryTableModel.
 */
public class PatternDiscoveryTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public List sequenceNames;
    /**
     * A single int kept apart from the list iteration below; the two are written as separate
     * fields.
     */
    public int iterations;
    public List iteration;
    public List pattern;
    public List patternLengths;
    public List modelScore;
    public List patternScore;
    public List startPos;
    public List endPos;
    public double noise;
}
