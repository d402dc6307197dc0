package com.zalvevio.data.bioinformatics.sequencecluster.graph;

/**
 * The persisted form of a CounterSequenceClusterGraph: the name of its counter.
 */
public class CounterSequenceClusterGraphValue extends AbstractSequenceClusterGraphValue {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by name; renaming the field makes existing values read back as null.
     */
    public String counter;
}
