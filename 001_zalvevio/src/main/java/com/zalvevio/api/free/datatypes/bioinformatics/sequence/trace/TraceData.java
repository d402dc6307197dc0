package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

public interface TraceData {
	/**
	 * Returns the sample value of a base calling for a <code>channel</code>.
	 * The order is usually the order the the channels are stored in the file,
	 * i.e. not necessarily the ACGT order again.
	 * 
	 * @param base       which base call is wanted
	 * @param channel    which channel is wanted
	 * 
	 * @return The sample point
	 */
    public int getSample(int base, int channel);

    /**
	 * Returns the sample value of a base calling for a <code>channel</code>.
	 * The order is usually the order the the channels are stored in the file,
	 * i.e. not necessarily the ACGT order again.
	 * 
	 * @param position	The position of the base in the sequence. That is
	 * 					could have gaps.
	 * @param base		The specific base wanted.
	 * @return			The sample point.
	 */
    public int getValue(int position, char base);
    
    public boolean isAbi();
    
    public boolean isScf();
    
    public boolean isPhd();
    
    /**
     * Return the base-calling sequence.
     * @return	The basecall sequence.
     */
    public String getSequence();
    
    public int getNrOfBases();
    
    public boolean samplesAvailable();
    public int getMaxSample();
    public int getMinSample();
    
    /**
     * Gets the nr-of-samples attribute of the SCF object
     * 
     * @return    The nrOfSamples value
     */
    public int getNrOfSamples();
    
    /**
     * Gets the version attribute of the SCF object
     * 
     * @return    The version value
     */
    public String getVersion();
    
    /**
     * Gets the comments attribute of the SCF object
     * 
     * @return    The comments value
     */
    public String getComments();
    
    /**
     * Index of peak associated with the index in the basecall sequence.
     * @param baseCallIndex At what position in the basecall sequence.
     * @return Index of peak.
     */
    public int getPeak(int baseCallIndex);
    
    /**
     * If the read is the reverse read.
     * In AB 1 data the front read is the forward read.
     * 
     * @return If the read is the reverse read or not.
     */
    public boolean isReverse();
    
    
    
    /**
     * Checks whether this TraceData is valid compared to a BasicSequence.
     * @param bs	The BasicSequence to compare to.
     * @return		True if and only if this TraceData is valid.
     * 				The TraceData is not valid if
     * 				either the number of bases is different
     * 				or at least one of the base calls in not the same.
     */
    public boolean checkValidity(BasicSequence bs);
}
