package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a BlastProteinDb.
 */
public class BlastProteinDbValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public String dbName;
    /**
     * Same fields as BlastNucleotideDbValue; only the class tells the two apart.
     */
    public String path;
}
