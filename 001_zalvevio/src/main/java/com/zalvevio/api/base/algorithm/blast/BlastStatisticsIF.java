package com.zalvevio.api.base.algorithm.blast;

/**
 * The BlastStatistics is an interface to the statistics for a BLAST search. This interface is meant for being
 * casted to old versions of BLAST.xml.
 *
 */
public interface BlastStatisticsIF {
    /**
     * Returns the number of database sequences in the BLAST search.
     * 
     * @return The number of database sequences in the BLAST search.
     */
    int getDbNum();

    /**
     * Returns the number of database letters in the BLAST search.
     * 
     * @return The number of database letters in the BLAST search.
     */
    long getDbLen();

    /**
     * Returns the HSP length.
     * 
     * @return The HSP length.
     */
    int getHspLen();

    /**
     * Returns the effective search space.
     * 
     * @return The effective search space.
     */
    double getEffSpace();

    /**
     * Returns kappa (K).
     * 
     * @return K.
     */
    double getKappa();

    /**
     * Returns lambda.
     * 
     * @return lambda.
     */
    double getLambda();

    /**
     * Returns entropy.
     * 
     * @return entropy.
     */
    double getEntropy();
}
