package com.zalvevio.data.bioinformatics.sequences.sequence;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a protein smart container sequence.
 */
public class ProteinSmartContainerSequenceValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
