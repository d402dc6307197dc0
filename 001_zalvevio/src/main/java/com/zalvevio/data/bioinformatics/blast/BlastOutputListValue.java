/*
 * Holds a summary of BLAST results as public fields added to those of CLCObjectImplValue: a unique
 * id plus one list per column, giving for each query its name, hit count and the best e-value,
 * identity, positive percentage, hit length and bit score, each with a description and accession.
 */
package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of a BlastOutputList.
 */
public class BlastOutputListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public String uniqueId;
    public List<String> querySequenceName;
    /**
     * The element types are boxed, so an entry can be null where int or double could not.
     */
    public List<Integer> numHits;
    public List<Double> lowestEValue;
    public List<String> lowestEValueDesc;
    public List<String> lowestEValueAcc;
    public List<Double> greatestIdentityPercentage;
    public List<String> greatestIdentityPercentageDesc;
    public List<String> greatestIdentityPercentageAcc;
    public List<Double> greatestPositivePercentage;
    public List<String> greatestPositivePercentageDesc;
    public List<String> greatestPositivePercentageAcc;
    public List<Integer> greatestHitLength;
    public List<String> greatestHitLengthDesc;
    public List<String> greatestHitLengthAcc;
    public List<Double> greatestBitScore;
    public List<String> greatestBitScoreAcc;
    public List<String> greatestBitScoreDesc;
}
