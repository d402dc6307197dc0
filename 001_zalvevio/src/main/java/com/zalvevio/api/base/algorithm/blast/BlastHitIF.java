package com.zalvevio.api.base.algorithm.blast;

/**
 * The BlastHit is an interface to the hits for a BLAST query. It represents the BLAST against a single query. This
 * interface is meant for reading older versions of BLAST.xml.
 *
 */
public interface BlastHitIF {
    /**
     * The num tag associated with the BlastHit.
     * 
     * @return The num tag associated with the BlastHit.
     */
    int getNum();

    /**
     * The hit ID associated with the BlastHit.
     * 
     * @return The hit ID associated with the BlastHit.
     */
    String getId();

    /**
     * The definition associated with the BlastHit.
     * 
     * @return The definition associated with the BlastHit.
     */
    String getDef();

    /**
     * The accession associated with the BlastHit.
     * 
     * @return The accession associated with the BlastHit.
     */
    String getAccession();

    /**
     * The length of the hit associated with the BlastHit.
     * 
     * @return The length of the hit associated with the BlastHit.
     */
    int getLen();

    /**
     * The HSP associated with the BlastHit at the specified index.
     * 
     * @param index
     *            index of the HSP.
     * @return The HSP associated with the BlastHit.
     */
    BlastHspIF getHsp(int index);

    /**
     * The HSPs associated with the BlastHit.
     * 
     * @return The HSPs associated with the BlastHit.
     */
    BlastHspIF[] getHsps();

}
