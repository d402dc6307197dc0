package com.zalvevio.data.bioinformatics.sequences.sequence;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The fields of the lean persisted forms of sequences: the name, the symbols as bytes, and the features and
 * annotations to store.
 */
public abstract class AbstractLeanSequenceValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Renaming a field here breaks reading every lean sequence version at once.
     */
    public String name;
    public byte[] symbols;
    public List<Object> features;
    public Map<Object, Object> annotations;
}
