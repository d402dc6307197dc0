/*
 * Holds a BLAST hit's persisted state in public fields for Java serialization, including its
 * number, identifiers, length and list of HSPs.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a BlastHit.
 */
public class BlastHitValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int num;
    public String id;
    public String def;
    public String accession;
    public int len;
    public List<BlastHsp> hsps;
}
