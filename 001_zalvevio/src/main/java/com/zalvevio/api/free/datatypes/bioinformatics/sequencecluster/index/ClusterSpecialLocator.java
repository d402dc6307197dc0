package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

/**
 * Represents and identifies the special sequences associated with a 
 * {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster sequence cluster} object, 
 * which are the main sequence and the computed consensus.
 *
 */
public final class ClusterSpecialLocator implements SequenceLocator {
    
    /**
     * Locator to be used for references to the main sequence of a
     * {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster sequence cluster}.
     */
    public static final ClusterSpecialLocator MAIN;
    
    /**
     * Locator to be used for references to the computed consensus of a 
     * {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster sequence cluster}.
     */
    public static final ClusterSpecialLocator CONSENSUS;
    
    /**
     * Name of locator, used for <code>String</code> representations.
     */
    private final String name;
    
    /**
     * Creates an instance with the given name.
     * 
     * @param name name for this instance.
     */
    private ClusterSpecialLocator( String name ) {
        super();
        this.name = name;
    }

    /**
     * Returns <code>true</code>.
     * 
     * @return <code>true</code> (always return <code>true</code>)
     * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator#isSpecial()
     */
    public boolean isSpecial() {
        return true;
    }

    /**
     * Compares with the given locator following the convention from Comparable.
     * The main locator comes before the consensus locator, and locators of this 
     * type come before all other types of locators.
     * 
     * @param locator a sequence locator
     * @return -1, 0 or 1 depending on whether this object is less than, equal 
     *  to or greater than <code>locator</code>
     */
    public int compareTo( SequenceLocator locator ) {
        int res;
        if ( ( locator instanceof ClusterSpecialLocator ) == false ) res = -1;
        else {
            if ( ( this == locator ) == true ) res = 0;
            else res = ( ( this == ClusterSpecialLocator.MAIN ) ? -1 : 1 );
        }
        return res;
    }

    /**
     * Returns the name of this locator.
     * 
     * @return a name of this locator
     */
    public String toString() {
        return this.name;
    }
    
    /*
     * Statics.
     */
  
    /**
     * Names for the different locator instances.
     */
    private static final String[] names;
    
    static {
        names = new String[] { "", "" };
        MAIN = new ClusterSpecialLocator( names[0] );
        CONSENSUS = new ClusterSpecialLocator( names[1] );
    }
}
