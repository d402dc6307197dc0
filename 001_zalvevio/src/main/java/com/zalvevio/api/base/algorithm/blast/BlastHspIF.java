package com.zalvevio.api.base.algorithm.blast;

/**
 * The BlastHsp is an interface to the High-scoring Segment Pair (HSP) for a BLAST query. This interface is meant for
 * reading older versions of BLAST.xml.
 *
 */
public interface BlastHspIF {
    /**
     * The num tag associated with the BlastHsp.
     * 
     * @return The num tag associated with the BlastHsp.
     */
    int getNum();

    /**
     * The bit score tag associated with the BlastHsp.
     * 
     * @return The bit score tag associated with the BlastHsp.
     */
    double getBitScore();

    /**
     * The score associated with the BlastHsp.
     * 
     * @return The score associated with the BlastHsp.
     */
    double getScore();

    /**
     * The E-value associated with the BlastHsp.
     * 
     * @return The E-value associated with the BlastHsp.
     */
    double getEvalue();

    /**
     * The start of the query associated with the BlastHsp.
     * 
     * @return The start of the query associated with the BlastHsp.
     */
    int getQueryFrom();

    /**
     * The end of the query associated with the BlastHsp.
     * 
     * @return The end of the query associated with the BlastHsp.
     */
    int getQueryTo();

    /**
     * The start of the Hit associated with the BlastHsp.
     * 
     * @return The start of the Hit associated with the BlastHsp.
     */
    int getHitFrom();

    /**
     * The end of the Hit associated with the BlastHsp.
     * 
     * @return The end of the Hit associated with the BlastHsp.
     */
    int getHitTo();

    /**
     * The start of the Pattern associated with the BlastHsp.
     * 
     * @return The start of the Pattern associated with the BlastHsp.
     */
    int getPatternFrom();

    /**
     * The end of the Pattern associated with the BlastHsp.
     * 
     * @return The end of the Pattern associated with the BlastHsp.
     */
    int getPatternTo();

    /**
     * The align length associated with the BlastHsp.
     * 
     * @return The align length associated with the BlastHsp.
     */
    int getAlignLen();

    /**
     * The query frame associated with the BlastHsp.
     * 
     * @return The query frame associated with the BlastHsp.
     */
    int getQueryFrame();

    /**
     * The hit frame associated with the BlastHsp.
     * 
     * @return The hit frame associated with the BlastHsp.
     */
    int getHitFrame();

    /**
     * The reasonWhyIntegrityCheckFailed tag associated with the BlastHsp.
     * 
     * @return The reasonWhyIntegrityCheckFailed tag BlastHsp.
     */
    String getReasonWhyIntegrityCheckFailed();

    /**
     * The Hseq entity associated with the BlastHsp.
     * 
     * @return The Hseq entity associated with the BlastHsp.
     */
    String getHseq();

    /**
     * The Qseq entity associated with the BlastHsp.
     * 
     * @return The Qseq entity associated with the BlastHsp.
     */
    String getQseq();

    /**
     * The midline entity associated with the BlastHsp.
     * 
     * @return The midline entity associated with the BlastHsp.
     */
    String getMidline();

    /**
     * The positive tag associated with the BlastHsp.
     * 
     * @return The positive tag associated with the BlastHsp.
     */
    int getPositive();

    /**
     * The identity tag associated with the BlastHsp.
     * 
     * @return The identity tag associated with the BlastHsp.
     */
    int getIdentity();

    /**
     * The gaps tag associated with the BlastHsp.
     * 
     * @return The gaps tag associated with the BlastHsp.
     */
    int getGaps();

    /**
     * The density tag associated with the BlastHsp.
     * 
     * @return The density tag associated with the BlastHsp.
     */
    int getDensity();

    /**
     * The percent identity associated with the BlastHsp.
     * 
     * @return The percent identity associated with the BlastHsp.
     */
    double getIdentityPercent();

    /**
     * The percent positive associated with the BlastHsp.
     * 
     * @return The percent positive associated with the BlastHsp.
     */
    double getPositivePercent();

    /**
     * The percent gaps associated with the BlastHsp.
     * 
     * @return The percent gaps associated with the BlastHsp.
     */
    double getGapsPercent();

    /**
     * Get hit length associated with the BlastHsp.
     * 
     * @return Hit length associated with the BlastHsp.
     */
    int getHitLength();
}
