/*
 * Holds one secondary structure element for Java serialization: an int type code, a chain, int
 * start and end positions, and start and end residue strings.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;

/**
 * The persisted form of a SecondaryStructure.
 */
public class SecondaryStructureValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String chain;
    public int startPosition;
    public int endPosition;
    public String startRes;
    public String endRes;
}
