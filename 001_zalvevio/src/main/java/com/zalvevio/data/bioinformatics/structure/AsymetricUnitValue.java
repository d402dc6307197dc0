/*
 * Holds one unit's id, raw lists of atoms, bonds, secondary structures and two chains, and the
 * start and stop indexes of its atoms.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The persisted form of an AsymetricUnit.
 */
public class AsymetricUnitValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public ArrayList atoms;
    public int atomStartIndex;
    public int atomStopIndex;
    public ArrayList bonds;
    public ArrayList secondStructs;
    public ArrayList alphaChain;
    public ArrayList betaChain;
}
