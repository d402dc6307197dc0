package com.zalvevio.data.bioinformatics.sequencecluster.graph;

import java.io.Serializable;

/**
 * The persisted state common to sequence cluster graphs; AbstractSequenceClusterGraph holds no
 * state, so it has no fields.
 */
public abstract class AbstractSequenceClusterGraphValue implements Serializable {

    /**
     * A field added here becomes part of every subclass's serialized form.
     */
    private static final long serialVersionUID = 1L;
}
