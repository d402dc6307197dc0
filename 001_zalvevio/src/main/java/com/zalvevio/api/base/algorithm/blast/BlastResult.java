package com.zalvevio.api.base.algorithm.blast;

/**
 * Blast algorithm has additional results beside BLAST xml. This additional results are returned in this interface.
 *
 */
public interface BlastResult {

    /**
     * Method to return result (xml) parsed.
     * 
     * @return List of BlastOutput.
     */
    BlastOutputListIF getBlastOutputList();

    /**
     * Returns the number of queries.
     * 
     * @return The number of queries.
     */
    int getQueryCount();

    /**
     * Indicate the reason if algorithm was finished prematurely.
     * 
     * @return String describing status of algorithm after abort.
     */
    String getReasonForPrematureStop();

    /**
     * Method to return exception if algorithm crashed or failed prematurely.
     * 
     * @return Exception if algorithm crashed or failed prematurely.
     */
    Exception getFatalException();

}
