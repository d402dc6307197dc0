package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.misc.Cleanupable;

/**
 * The Interface class used to construct a track
 * The TrackBuilder should be cleand up after usage
 */
public interface TrackBuilder<I, T extends Track<I>, TL extends Tracklet<I>> extends Cleanupable {
   
    
    /**
     * Adds a tracklet at the current end of the track (the length of 
     * the tracklet added before this tracklet). 
     * @param tl Tracklet to add to the track.
     */
    public void add(TL tl);
    
    /**
     * Adds a tracklet to a specific position in the track.
     * @param pos Position in the track where the tracklet is added.
     * @param tl Tracklet to add to the track.
     */
    public void put(int pos, TL tl);
    
    /**
     * Adds a tracklet to it chromosomal position in the track.
     * - The tracklet must have a valid chromosomal position
     * - The tracklet must be non-overlapping with the other tracklets added using this method
     * @param tl
     */
    public void putAtChromosomePosition(TL tl);
    
    /**
     * Remove all content of the builder
     */
    @Override
    public void cleanup();

}
