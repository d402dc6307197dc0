package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;

import java.util.concurrent.Executor;

/**
 *
 * Interface for tracklets which form the building blocks of tracks.
 * A tracklet is basically a segment of a track holding information about the data it represents
 * in addition to the data themselves.
 *
 *  @fowler SUPERTYPE { com.zalvevio.api.free.datatypes.ClcObject }
 */
public interface Tracklet<I> extends ClcObject {

    /**
     * Returns the length of the Tracklet.
     */
    public int getLength();

    /**
     * Creates a track session for this tracklet.
     *
     */
    public TrackSession<?> createTrackSession(final Executor executor, final Granularity granularity);

    /**
     * Returns a cursor over the items of the tracklet.
     */
    public TrackCursor<I> getCursor();
    
    /**
     * @fowler COMPONENT
     */
    public abstract Track<I> getTrack();
    
    /**
     * Return the Chromosome for this track item. Possible null.
     */
    public Chromosome getChromosome();
}
