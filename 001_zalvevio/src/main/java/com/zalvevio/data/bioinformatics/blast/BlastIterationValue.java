/*
 * Holds one BLAST iteration in public fields for Java serialization: its number, the query's id,
 * definition and length, its hits, statistics and a message.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a BlastIteration.
 */
public class BlastIterationValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int iterNum;
    public String queryID;
    public String queryDef;
    public int queryLen;
    public List<BlastHit> hits;
    public Object stat;
    public String message;
}
