package com.zalvevio.data.bioinformatics.sequences.graph;

import java.io.Serializable;

/**
 * The persisted form of a GC contents sequence graph.
 */
public class GcContentsSequenceGraphValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only the window size is stored, not any computed values.
     */
    public int windowSize;
}
