/*
 * Holds one cutter, kept as Object, with a sequence name, a sequence length and a raw list of
 * positions.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a CutterAndSites.
 */
public class CutterAndSitesValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Object cutter;
    public String sequenceName;
    public int sequenceLength;
    public List positions;
}
