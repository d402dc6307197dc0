/*
 * Stores one atom with its coordinates, occupancy and tempFactor as doubles, standard deviations
 * for each of these, and a map of children.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The persisted form of an Atom.
 */
public class AtomValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A raw HashMap whose key and value classes are set only by the code that writes it; all of
     * them must be serializable.
     */
    public HashMap children;
    public int type;
    public String id;
    public String description;
    public Object app;
    public double x;
    public double y;
    public double z;
    public String symbol;
    public int seqNum;
    public String altIdentifier;
    public String position;
    public double occupancy;
    public double tempFactor;
    public String charge;
    public double stdDeviationX;
    public double stdDeviationY;
    public double stdDeviationZ;
    public double stdDeviationOcc;
    public double stdDeviationTempFactor;
    /**
     * These six ints and the six dev fields below are stored as whole numbers, not as doubles like
     * the other measures.
     */
    public int U1_1;
    public int U2_2;
    public int U3_3;
    public int U1_2;
    public int U1_3;
    public int U2_3;
    public int devU1_1;
    public int devU2_2;
    public int devU3_3;
    public int devU1_2;
    public int devU1_3;
    public int devU2_3;
}
