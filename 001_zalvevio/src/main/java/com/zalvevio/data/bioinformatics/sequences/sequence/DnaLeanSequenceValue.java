package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * A lean persisted form of a DNA sequence.
 */
public class DnaLeanSequenceValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
