package com.zalvevio.data.bioinformatics.sequences.protcleavage;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a ProtCleavageResult.
 */
public class ProtCleavageResultValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object, so the stored table model must be Serializable or writing fails.
     */
    public Object tableModel;
}
