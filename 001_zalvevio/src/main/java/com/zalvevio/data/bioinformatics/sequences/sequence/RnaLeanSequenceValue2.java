package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * A lean persisted form of an RNA sequence, version 2.
 */
public class RnaLeanSequenceValue2 extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
