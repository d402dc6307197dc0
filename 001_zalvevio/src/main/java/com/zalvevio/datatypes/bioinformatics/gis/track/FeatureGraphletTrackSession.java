/*
 * Serves graphlets for a genomic range by reading features of the configured types from a
 * FeatureSource and converting each one with
 * GraphletFeatureContainerTracklet.fromSerializedFeature. getData reads nothing itself. It hands
 * the data handler one complete result part whose Iterable queries the source afresh on every
 * iterator() call, so features are fetched only when the caller iterates.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.GraphletTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public class FeatureGraphletTrackSession extends AbstractTrackSession<Iterable<Graphlet>> implements GraphletTrackSession {

    protected final FeatureSource featureSource;
    /**
     * Passed unchanged to every getFeatureIterator call and held by reference, so later changes
     * the caller makes to the set affect later iterations.
     */
    protected final Set<String> featureTypes;

    private static final String[] strings = {
            decode(""),
            decode("")
    };

    public FeatureGraphletTrackSession(Executor executor, FeatureSource featureSource, Set<String> featureTypes,
                                       Tracklet<?> tracklet) {
        // Granularity is fixed at ONE rather than taken from the caller; the raw Tracklet cast
        // lets the wildcard-typed argument reach the superclass constructor.
        super((Tracklet) tracklet, Granularity.ONE, executor);
        this.featureSource = featureSource;
        this.featureTypes = featureTypes;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Reads a String-typed property of the tracklet's track, passing the two stored strings to
     * getTrackProperty together with String.class.
     */
    public String getValueFormatString() {
        String valueFormat = (String) getTracklet().getTrack().getTrackProperty(strings[1], String.class,
                strings[0]);
        return valueFormat;
    }

    /**
     * start and end are final because the anonymous classes below capture them.
     */
    protected final void getData(final int start,
                                 final int end,
                                 Activity activity,
                                 TrackSessionDataHandler<Iterable<Graphlet>> dataHandler,
                                 Executor executor) {
        final ResultPart<Iterable<Graphlet>> resultPart = new ResultPart<Iterable<Graphlet>>() {
            @Override
            public Iterable<Graphlet> getResult() {
                Iterable<Graphlet> result = new Iterable<Graphlet>() {
                    @Override
                    public Iterator<Graphlet> iterator() {
                        // Each iterator() call opens a new feature iterator over the same range,
                        // so the Iterable can be walked more than once, re-reading the source each
                        // time.
                        Iterator<Feature> featureIterator = featureSource.getFeatureIterator(featureTypes, start, end);
                        // Each feature from the source is turned into a Graphlet by the mapper
                        // below.
                        return IteratorTools.getMappedIterator(featureIterator, new Mapper<Feature, Graphlet>() {
                            @Override
                            public Graphlet getMappingOf(Feature feature) {
                                return GraphletFeatureContainerTracklet.fromSerializedFeature(feature);
                            }
                        });
                    }
                };
                return result;
            }

            @Override
            public int getStart() {
                return start;
            }

            @Override
            public int getEnd() {
                return end;
            }

            @Override
            public boolean isComplete() {
                // Always complete, because this single part covers the whole requested range.
                return true;
            }
        };
        // Progress is set to done before the handler runs, because no work remains once the part
        // exists.
        activity.setProgress(1.0);
        dataHandler.handleResult(resultPart);
    }

    /**
     * Nothing to release: each iteration opens its own feature iterator, and the session keeps
     * only references.
     */
    public void close() {
    }
}
