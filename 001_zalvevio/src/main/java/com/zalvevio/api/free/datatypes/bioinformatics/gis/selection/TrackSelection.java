package com.zalvevio.api.free.datatypes.bioinformatics.gis.selection;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RegionSelection;

/**
 * Interface to represent a Track Selection
 */
public interface TrackSelection<C extends ClcObject> extends RegionSelection<C> {
    
    /**
     * Get the Chromosome of the selection
     * 
     * @return The Chromosome of the selection.
     *         The location of the selection is returned by the getLocation method
     * 
     * @see #setChromosome
     * @see RegionSelection#getLocation
     */
    public Chromosome getChromosome();

    /**
     * Set the Chromosome of the selection.
     */
     public void setChromosome(Chromosome chromosome);

    /**
     * Get the track from which the selection originates.
     *
     * @return The track holding the selection
     * 
     * @see #setTrack
     */
    public Track<?> getTrack();

    /**
     * Set the track holding this TrackSelection.
     * The track returned by getTrack() would get this track
     * 
     * @param track a Track
     * 
     * @see #getTrack
     */
    public void setTrack(Track<?> track);
    
}
