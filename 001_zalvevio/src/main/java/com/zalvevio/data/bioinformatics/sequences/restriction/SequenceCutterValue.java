/*
 * Stores each attribute of one cutting enzyme as a plain field: the cut offsets on each strand,
 * its name and pattern, source and reference data, and methylation details.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The persisted form of a SequenceCutter.
 */
public class SequenceCutterValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int[] cutsOnMinusStrand;
    public int[] cutsOnPlusStrand;
    public String name;
    public boolean isPalindromic;
    public String pattern;
    public int popularity;
    public int numCuts;
    public String organism;
    /**
     * The field is declared as ArrayList, not List, so it accepts only an ArrayList or a subclass
     * of it.
     */
    public ArrayList<String> suppliers;
    public String reference;
    public String source;
    public int methylationBase_3;
    public int methylationBase_5;
    public String methylationType_3;
    public String methylationType_5;
    public String isos;
    public String overhang;
    public String starActivity;
    public String starActivityReferences;
}
