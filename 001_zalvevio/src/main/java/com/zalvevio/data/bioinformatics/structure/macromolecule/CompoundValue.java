/*
 * Holds a compound's record fields for Java serialization, all strings except the chain list,
 * which is a raw ArrayList whose element type the compiler does not check.
 */
package com.zalvevio.data.bioinformatics.structure.macromolecule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The persisted form of a Compound.
 */
public class CompoundValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String COMPND_MOL_ID;
    public String COMPND_MOLECULE;
    public ArrayList COMPND_CHAINS;
    public String COMPND_FRAGMENT;
    public String COMPND_SYNONYM;
    public String COMPND_EC;
    public String COMPND_ENGINEERED;
    public String COMPND_MUTATION;
    public String COMPND_OTHER_DETAILS;
}
