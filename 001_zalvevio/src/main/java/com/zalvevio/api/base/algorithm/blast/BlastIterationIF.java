package com.zalvevio.api.base.algorithm.blast;

/**
 * The BlastIteration is an interface to the iterations for a BLAST search. This interface is meant for reading older
 * versions of BLAST.xml.
 *
 */
public interface BlastIterationIF {
    /**
     * The query ID associated with the BlastIteration.
     * 
     * @return The query ID associated with the BlastIteration.
     */
    String getQueryID();

    /**
     * The query definition associated with the BlastIteration.
     * 
     * @return The query definition associated with the BlastIteration.
     */
    String getQueryDef();

    /**
     * The length of the query associated with the BlastIteration.
     * 
     * @return The length of the query associated with the BlastIteration.
     */
    int getQueryLen();

    /**
     * Message associated with the BlastIteration.
     * 
     * @return Message associated with the BlastIteration.
     */
    String getMessage();

    /**
     * The hit at the specified index associated with the BlastIteration.
     * 
     * @param index
     *            The specified index.
     * @return The hit at the specified index associated with the BlastIteration.
     */
    BlastHitIF getHit(int index);

    /**
     * The hits associated with the BlastIteration.
     * 
     * @return The hits associated with the BlastIteration.
     */
    BlastHitIF[] getHits();

    /**
     * The stat tag associated with the BlastIteration.
     * 
     * @return The stat tag associated with the BlastIteration.
     */
    BlastStatisticsIF getStat();
}
