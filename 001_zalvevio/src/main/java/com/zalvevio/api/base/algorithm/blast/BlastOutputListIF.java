package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcStringableIteratable;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

/**
 * The BlastOutputList is just a list of BlastOutput. This interface is meant for reading older versions of BLAST.xml.
 *
 */
public interface BlastOutputListIF extends ClcObject, ClcStringableIteratable {
    /**
     * Returns number of BLAST output entries.
     * 
     * @return Number of BLAST output entries.
     */
    int size();

    /**
     * Tells whether the list holds no BLAST output.
     * 
     * @return <code>true</code> if there is no BLAST output entry.
     */
    boolean isEmpty();

    /**
     * Returns BlastOutput associated with specified index.
     * 
     * @param index
     *            The index of the BlastOutput to get. An index of <code>0</code> refers to the first BlastOutput.
     * @return The BlastOutput at the specified index in the list.
     */
    BlastOutputIF getBlastOutput(int index);

    /**
     * Returns List of BlastOutput.
     * 
     * @return List of BlastOutput.
     */
    IoList<? extends BlastOutputIF> asList();

}
