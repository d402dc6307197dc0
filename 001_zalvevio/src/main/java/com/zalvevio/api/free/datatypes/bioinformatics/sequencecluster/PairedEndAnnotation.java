/*
 * Exposes paired-end details through getters such as side, main start and end, orientation, match
 * count and reference number, name and length.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface PairedEndAnnotation {
	/**
	 * KNOWS_IS_LEFT and KNOWS_MAIN_END both equal 1, and KNOWS_MAIN_NAME and KNOWS_MAIN_LENGTH
	 * both equal 2.
	 */
	public static final int KNOWS_IS_LEFT=1<<0;
	public static final int KNOWS_MAIN_NAME=1<<1;
	public static final int KNOWS_MAIN_LENGTH=1<<1;
	public static final int KNOWS_MAIN_END=1<<0;

	public String getSequenceId();
	public boolean isLeft();
	public int getMainStart();
	public int getMainEnd();
	public int getVersion();
	public boolean getReversed();
	public int getMatchCount();
    	@Deprecated
    	public int getDistance();
    public int getReferenceNr();
    public String getReferenceName();
    public int getReferenceLength();
    public boolean isMateOnSameChromosome();
    }
