package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * A lean persisted form of an RNA sequence.
 */
public class RnaLeanSequenceValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
