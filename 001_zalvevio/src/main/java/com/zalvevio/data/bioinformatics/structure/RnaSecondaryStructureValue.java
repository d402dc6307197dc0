package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

/**
 * The persisted form of a RnaSecondaryStructure.
 */
public class RnaSecondaryStructureValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String residues;
    /**
     * Not checked against the residues length here.
     */
    public int[] basePairs;
}
