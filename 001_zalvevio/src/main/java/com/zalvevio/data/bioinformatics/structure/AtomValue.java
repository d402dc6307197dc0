/*
 * Stores one atom's id, type symbol, carbon type, sequence position and residue, with its x, y and
 * z coordinates as doubles.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

/**
 * The persisted form of an Atom.
 */
public class AtomValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String typeSymbol;
    public int carbonType;
    public int seqPosition;
    public double x;
    public double y;
    public double z;
    public String residue;
}
