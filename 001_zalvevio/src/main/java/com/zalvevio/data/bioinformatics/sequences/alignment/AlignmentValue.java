package com.zalvevio.data.bioinformatics.sequences.alignment;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of an alignment.
 */
public class AlignmentValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
