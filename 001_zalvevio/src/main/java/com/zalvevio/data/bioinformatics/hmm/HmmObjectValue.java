package com.zalvevio.data.bioinformatics.hmm;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a GeneralHmmObject.
 */
public class HmmObjectValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * The hmm's runtime class is written with it and must be Serializable and loadable on read.
     */
    public Object hmm;
}
