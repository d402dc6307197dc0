/*
 * Session whose data can be queried per position for an item, which can then be described for its
 * bucket start.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

public interface PositionalTrackSession <D, I> extends TrackSession<D> {
    
    public I getItem(D data, int intervalStart, int pos); 
    public String getItemDescription(I item, int bucketStart);

}
