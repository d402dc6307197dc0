/*
 * Holds a heterogen's state for Java serialization; its first ten fields match ResidueValue's,
 * followed by an active-sites list and three name strings, and its collections are raw, so their
 * element types go unchecked.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The persisted form of a Heterogen.
 */
public class HeterogenValue implements Serializable {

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
    public ArrayList activeSites;
    public String shortName;
    public String synonyms;
    public String longname;
}
