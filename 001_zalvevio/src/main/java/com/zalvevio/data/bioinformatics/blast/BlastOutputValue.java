/*
 * Holds the persisted state of a BLAST output as public fields added to those of
 * CLCObjectImplValue: the run details, the query and its sequence, the parameters, the iterations
 * and statistics.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.Date;
import java.util.List;

/**
 * The persisted form of a BlastOutput.
 */
public class BlastOutputValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public String rid;
    public String program;
    public String version;
    public String reference;
    public String provider;
    /**
     * java.util.Date is mutable, so any holder of this value can change the time in place.
     */
    public Date queryResultTime;
    public String db;
    public String queryID;
    public String queryDef;
    public int queryLen;
    public String querySeq;
    /**
     * Typed Object, like mbstat and querySequence, so readers must cast it to the type stored.
     */
    public Object param;
    public List<BlastIteration> iterations;
    public Object mbstat;
    public Object querySequence;
}
