/*
 * Records one fragment by its region start and end as ints, with the names of the enzymes at its
 * left and right ends.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;

/**
 * The persisted form of a RestrictionFragment.
 */
public class RestrictionFragmentValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int regionStart;
    public int regionEnd;
    public String leftEndEnzyme;
    public String rightEndEnzyme;
}
