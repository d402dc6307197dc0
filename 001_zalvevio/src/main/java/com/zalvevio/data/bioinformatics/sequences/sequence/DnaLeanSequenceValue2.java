package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * A lean persisted form of a DNA sequence, version 2.
 */
public class DnaLeanSequenceValue2 extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
