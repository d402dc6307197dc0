/*
 * Serves as a band tracklet for one chromosome, backed by a feature container that is checked out
 * lazily and reports a single fixed feature type. createTrackSession checks out that container and
 * wraps it in a ContainerFeatureSource bounded by the tracklet length. It then passes the source
 * to BandTrackSessionImpl. Serialization goes through FeatureContainerBandTrackletValue and the
 * lazy-tracklet helpers, and the static resolvable supplies the blank instance that restoreState
 * fills. getTrack casts the container object to BandTrack.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureContainerBandTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

final class FeatureContainerBandTracklet extends AbstractFeatureContainerTracklet implements Replaceable, BandTracklet {
    private static final long serialVersionUID = 1;

    /**
     * Pairs FeatureContainerBandTrackletValue with a factory for blank tracklets, which have no
     * chromosome until restoreState runs.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new FeatureContainerBandTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return FeatureContainerBandTrackletValue.class;
        }
    };

    // Decodes an XOR-masked string constant.
    private static String decode(String text) {
        // Uses the same five-key XOR cycle as the sibling classes but its own key table; index 4
        // falls to the default key 62. The result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String classKey = decode("");
    /**
     * Decoded at class initialization, and it is the only value getFeatureTypes ever returns.
     */
    private static final String featureType = decode("");

    FeatureContainerBandTracklet(Chromosome chromosome) {
        super(chromosome);
    }

    @Override
    Set<String> getFeatureTypes() {
        // The singleton set is immutable, so callers cannot add types to it.
        return Collections.singleton(featureType);
    }

    @Override
    public BandTrack getTrack() {
        // A container object of any other type throws ClassCastException; null passes through the
        // cast unchanged.
        return (BandTrack)getContainerObject();
    }

    @Override
    protected FeatureContainerBandTracklet createObjectInner(Activity activity) throws InterruptedException {
        // The activity is passed to copyFields, which may throw InterruptedException while copying
        // the lazily held data.
        FeatureContainerBandTracklet result = new FeatureContainerBandTracklet();
        super.copyFields(result, activity);
        return result;
    }

    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        // The granularity is ignored, so every granularity gets the same BandTrackSessionImpl over
        // the whole container.
        FeatureContainer featureContainer = checkOutData();
        // The source is bounded by getLength, the tracklet length.
        ContainerFeatureSource fi = new ContainerFeatureSource(featureContainer, getLength());
        return new BandTrackSessionImpl(executor, fi, this);
    }

    public String getClassKey() {
        return classKey;
    }

    private FeatureContainerBandTracklet() { }

    public void restoreState(Object object) throws ObjectStreamException {
        // Throws ClassCastException for any other value type; the lazy-tracklet state is restored
        // by the superclass.
        FeatureContainerBandTrackletValue valueObject = (FeatureContainerBandTrackletValue)object;
        super.restoreStateAbstractLazyTracklet(valueObject);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Serialization writes this value object instead of the tracklet, filled by the
        // lazy-tracklet helper.
        FeatureContainerBandTrackletValue valueObject = new FeatureContainerBandTrackletValue();
        super.writeReplaceAbstractLazyTracklet(valueObject);
        return valueObject;
    }

}
