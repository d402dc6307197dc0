package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Interface class for all track types.
 * 
 * @fowler AGGREGATE com.zalvevio.data.bioinformatics.mapping.track.Track
 * @fowler SUPERTYPE com.zalvevio.data.Type
 */
public interface TrackType<I> {
    /**
     * Gets the Track type of this type. 
     * @return This Track  type track type
     * @fowler ASSOCIATION TARGET
     */
    Class<? extends Track<I>> getTrackInterface();

    /**
     * Returns the name of the track type
     * @return Name of the type
     */
    public String getName ();
    
    /**
     * A human readable description of the type. This is the same text as is displayed in user interfaces.
     * @return Human readable description of the type 
     */
    public String getDescription();
    
    /**
     * Determines if a track item is compatible with the track type. Compatible means that it is possible
     * to insert the track item into a track of this type without getting an "incompatible data exception".
     * @param item Given track item to check against the track type
     * @return true if the track item is compatible and false otherwise
     */
    public boolean typeChecks( I item );
}
