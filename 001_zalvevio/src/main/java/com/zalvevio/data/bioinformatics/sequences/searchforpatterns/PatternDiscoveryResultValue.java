/*
 * Adds a table model, kept as Object, and the two int counts nois and iterations to the object
 * fields that CLCObjectImplValue persists.
 */
package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a PatternDiscoveryResult.
 */
public class PatternDiscoveryResultValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public Object tableModel;
    public int nois;
    public int iterations;
}
