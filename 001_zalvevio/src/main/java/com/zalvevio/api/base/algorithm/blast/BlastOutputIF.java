package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcStringable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * The BlastOutput is an interface to the output for a BLAST search. This interface is meant for reading older versions
 * of BLAST.xml.
 *
 */
public interface BlastOutputIF extends ClcObject, ClcStringable {
    /**
     * The program tag associated with the BlastOutput.
     * 
     * @return The program tag associated with the BlastOutput.
     */
    String getProgram();

    /**
     * The query ID associated with the BlastOutput.
     * 
     * @return The query ID associated with the BlastOutput.
     */
    String getQueryID();

    /**
     * The query definition associated with the BlastOutput.
     * 
     * @return The query definition associated with the BlastOutput.
     */
    String getQueryDef();

    /**
     * The length of the query associated with the BlastOutput.
     * 
     * @return The length of the query associated with the BlastOutput.
     */
    int getQueryLen();

    /**
     * The sequence of the associated query.
     * 
     * @return The sequence of the associated query.
     */
    String getQuerySeq();

    /**
     * The query sequence belonging to the blast.
     * 
     * @return Sequence associated with the BlastOutput.
     */
    Sequence getQuerySequence();

    /**
     * The iterations associated with the BlastOutput.
     * 
     * @return The iterations associated with the BlastOutput.
     */
    BlastIterationIF[] getIterations();

    /**
     * The mbstat tag associated with the BlastOutput.
     * 
     * @return The mbstat tag associated with the BlastOutput.
     */
    BlastStatisticsIF getMbstat();
}
