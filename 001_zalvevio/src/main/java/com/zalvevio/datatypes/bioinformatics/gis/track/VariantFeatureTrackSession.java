/*
 * Serves variants for a genomic range by reading features of one fixed type from a FeatureSource.
 * It maps them to Variant objects through
 * VariantFeatureContainerTracklet.featureToVariantMappedIterator. getData hands the data handler
 * one complete result part, and features are requested only when getResult is called.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.VariantTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public class VariantFeatureTrackSession extends AbstractTrackSession<Iterator<Variant>> implements VariantTrackSession {

    private final FeatureSource featureSource;

    /**
     * A single-element type filter, shared by all instances and used for every feature query.
     */
    private static final Set<String> variantTypes = CreateSet.of(decode(""));

    public VariantFeatureTrackSession(Executor executor, FeatureSource featureSource, Tracklet<?> tracklet) {
        // Granularity is fixed at ONE rather than chosen by the caller; the raw cast passes the
        // wildcard-typed tracklet to the superclass.
        super((Tracklet) tracklet, Granularity.ONE, executor);
        this.featureSource = featureSource;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Runs on the calling thread: the part is built and delivered before the method returns.
     */
    protected final void getData(final int start,
                                 final int end,
                                 Activity activity,
                                 TrackSessionDataHandler<Iterator<Variant>> dataHandler,
                                 Executor executor) {
        final ResultPart<Iterator<Variant>> resultPart = new ResultPart<Iterator<Variant>>() {
            @Override
            public Iterator<Variant> getResult() {
                // Each getResult call starts a new query over start..end, so every caller gets a
                // fresh iterator rather than one another caller may have consumed.
                Iterator<Feature> variantFeatureIterator = featureSource.getFeatureIterator(variantTypes, start, end);
                Iterator<Variant> variantIterator =
                        VariantFeatureContainerTracklet.featureToVariantMappedIterator(variantFeatureIterator);
                return variantIterator;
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
                // Complete because this one part always covers the whole requested range.
                return true;
            }
        };
        // Progress reaches 1.0 before the handler is called, since no further work follows.
        activity.setProgress(1.0);
        dataHandler.handleResult(resultPart);
    }

    /**
     * The session opens nothing between calls, so closing has nothing to release.
     */
    public void close() {
    }
}
