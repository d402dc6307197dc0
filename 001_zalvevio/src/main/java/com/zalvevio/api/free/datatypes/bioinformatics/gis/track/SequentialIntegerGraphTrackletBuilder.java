package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.misc.Cleanupable;

/**
 * Interface for integer graph track builders adding values at current length of the track.
 * 
 */
public interface SequentialIntegerGraphTrackletBuilder extends Cleanupable {


    /**
     * Adds a single value to the length of the graph.
     * @param value Value to be added to the graph.
     * @param repeat Number of times value is repeated.
     */
    public void add( int value, int repeat );
    
    /**
     * Adds a single value to the length of the graph.
     * @param value Value to be added to the graph.
     */
    public void add( int value );
    
    /**
     * Adds values to the length of the graph.
     * @param values Values to be added.
     * @param length Number of values in the values array starting at index {@code startIndex}.
     * @param startIndex Index in the values array there the values to be added starts.
     */
    public void add( int[] values, int length, int startIndex );
    
    /**
     * Generate resulting GraphTracklet.
     * @return Resulting GraphTracklet.
     */
    public GraphTracklet finish() ;
}
