/*
 * Holds a residue's state for Java serialization; its raw HashMap and ArrayList fields leave their
 * element types unchecked, and its char and int fields default to zero when never set.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The persisted form of a Residue.
 */
public class ResidueValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String id;
    public String description;
    public Object app;
    public HashMap models_children;
    public ArrayList altLocations;
    public char insertioncode;
    public int seqNum;
    public Object modification;
    public ArrayList linkages;
    public char c;
}
