package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

/**
 * The persisted form of a scattered local alignment: the child alignments, their separators,
 * the sequence, the multi match count and the read group index.
 */
public class ScatteredLocalAlignmentImplValue2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public Object[] children;
    public int[] childSeparators;
    public Object sequence;
    public int multiMatchCount;
    /**
     * The one field beyond ScatteredLocalAlignmentImplValue's; the classes are separate, so a
     * stream is read only into the one it names.
     */
    public int readGroupIndex;
}
