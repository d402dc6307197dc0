package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * This interface is for representation of sequence locators.
 */
public interface SequenceLocator extends Comparable<SequenceLocator> {

    /**
     * Returns whether or not this locator is special.
     * @return whether or not this locator is special or not.
     */
    public boolean isSpecial();
}
