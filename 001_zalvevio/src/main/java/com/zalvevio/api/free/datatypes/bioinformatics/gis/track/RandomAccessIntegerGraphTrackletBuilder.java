package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.misc.Cleanupable;

/**
 * Interface for integer graph tracklet builders using random access to ranges of positions.
 * 
 * @fowler SUPERTYPE { com.zalvevio.api.base.misc.Cleanupable } 
 */
public interface RandomAccessIntegerGraphTrackletBuilder extends Cleanupable {


    /**
     * Adds values to the graph starting at a specific position.
     * @param position Position
     * @param values Values to be added.
     */
    public void add( int position, int[] values );

    /**
     * Adds values to the graph starting at a specific position. The graph is treated as a circular graph (e.g. a chromosome).
     * @param position Position.
     * @param values Values to be added.
     */
    public void addCircular( int position, int[] values );
    
    /**
     * Generate resulting GraphTracklet.
     * @return Resulting GraphTracklet.
     */
    public GraphTracklet finish() ;
}
