/*
 * Represents in a track list a track that could not be fetched, reporting the missing track's id
 * as its name. Tracklets are created lazily per chromosome and cached in a map. Each is an
 * EmptyTracklet whose cursor yields no items and whose sessions are UnresolvedResultTrackSession
 * objects. Both the track and its tracklets throw NotSerializableException from writeReplace, so
 * Java serialization of either fails.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTracklet;

import java.io.NotSerializableException;
import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

/**
 * Stands in a track list for a track that could not be fetched: it has the id of the missing track
 * as its name and empty tracklets. It is never saved.
 */
class UnresolvedTrackImpl extends AbstractTrack<Object> implements UnresolvedTrack {

    private static final long serialVersionUID = 1L;

    /**
     * The track and all its tracklets report this same class key.
     */
    private static final String CLASS_KEY = "unresolved_track";

    private final String trackId;
    /**
     * Read and written only inside the synchronized getTracklet, since HashMap itself is not
     * thread-safe.
     */
    private final Map<Chromosome, UnresolvedTracklet> tracklets = new HashMap<Chromosome, UnresolvedTracklet>();

    UnresolvedTrackImpl(Genome genome, String trackId) {
        super(genome, UnresolvedTrackType.INSTANCE);
        this.trackId = trackId;
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    @Override
    public String getName() {
        return trackId;
    }

    @Override
    public synchronized UnresolvedTracklet getTracklet(Chromosome chromosome) {
        UnresolvedTracklet tracklet = tracklets.get(chromosome);
        if (tracklet == null) {
            tracklet = new EmptyTracklet(chromosome);
            // The new tracklet is registered with this track as its container before it is cached
            // and returned.
            tracklet.getObjectHolder().setContainerObject(this, tracklet, false);
            tracklets.put(chromosome, tracklet);
        }
        return tracklet;
    }

    @Override
    protected Track<Object> createObjectInner(Activity activity) throws InterruptedException {
        // The copy has the same genome and id but an empty tracklet cache, so its tracklets are
        // created again on demand.
        return new UnresolvedTrackImpl(getGenome(), trackId);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Throwing here makes any Java serialization of the track fail.
        throw new NotSerializableException(getClass().getName());
    }

    /**
     * The tracklet of an unresolved track: no items.
     */
    private static final class EmptyTracklet extends AbstractTracklet<Object> implements UnresolvedTracklet {

        private static final long serialVersionUID = 1L;

        EmptyTracklet(Chromosome chromosome) {
            super(chromosome);
        }

        public String getClassKey() {
            return CLASS_KEY;
        }

        public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
            return new UnresolvedResultTrackSession(this, granularity, executor);
        }

        public TrackCursor<Object> getCursor() {
            // The cursor is always empty: hasNext is always false, next always throws
            // NoSuchElementException, and close has nothing to release.
            return new TrackCursor<Object>() {
                public boolean hasNext() {
                    return false;
                }

                public TrackItem<Object> next() {
                    throw new NoSuchElementException();
                }

                public void close() {
                }
            };
        }

        @Override
        protected Tracklet<Object> createObjectInner(Activity activity) {
            // The copy keeps only the chromosome, as there is no other data.
            return new EmptyTracklet(getChromosome());
        }

        @Override
        public Object writeReplace() throws ObjectStreamException {
            throw new NotSerializableException(getClass().getName());
        }
    }
}
