package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * A lean persisted form of a protein sequence, version 3.
 */
public class ProteinLeanSequenceValue3 extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
