/*
 * Serves as a feature tracklet for one chromosome, keeping its features in a FeatureContainer that
 * is checked out lazily. The static createBuilder overloads each create a new tracklet and a
 * FeatureContainerTrackletBuilder. They differ only in the type restriction passed on: none, one
 * type, or a set of types. The builder fills the checked-out container and checks it back in on
 * build. createTrackSession picks a per-feature session for Granularity.ONE and a counting session
 * for any other granularity, and asFeatureIterable exposes the same container as a plain source.
 * Feature types come from the owning track when getTrack returns one, else from the container
 * itself, and serialization goes through FeatureContainerTrackletValue.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackletTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureIterable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureContainerTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

final class FeatureContainerTracklet extends AbstractFeatureContainerTracklet implements Replaceable, FeatureTracklet {
    private static final long serialVersionUID = 1;

    /**
     * Pairs FeatureContainerTrackletValue with a factory for blank tracklets, which restoreState
     * fills.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new FeatureContainerTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return FeatureContainerTrackletValue.class;
        }
    };

    FeatureContainerTracklet(Chromosome chromosome) {
        super(chromosome);
    }

    @Override
    public String getSizeDescription() {
        // Uses the shared default wording from TrackletTools rather than a class-specific
        // description.
        return TrackletTools.getDefaultSizeDescription(this);
    }

    @Override
    public FeatureTrack getTrack() {
        // A container object that is not a FeatureTrack throws ClassCastException, and null is
        // returned unchanged, which getFeatureTypes relies on.
        return (FeatureTrack)getContainerObject();
    }

    public static FeatureTrackletBuilder createBuilder(Chromosome chromosome) {
        FeatureContainerTracklet tracklet = new FeatureContainerTracklet(chromosome);
        // Passing null means the builder accepts features of any type, because add skips its check
        // when allowedTypes is null.
        return createBuilder(tracklet, null);
    }

    public static FeatureTrackletBuilder createBuilder(Chromosome chromosome, String allowedType){
        FeatureContainerTracklet tracklet = new FeatureContainerTracklet(chromosome);
        // A null allowedType still gives a non-null one-element list, so only features whose type
        // is null would pass the builder's check.
        List allowedTypeList = Collections.singletonList(allowedType);
        return createBuilder(tracklet, allowedTypeList);
    }

    public static FeatureTrackletBuilder createBuilder(Chromosome chromosome, Set<String> allowedTypes){
        FeatureContainerTracklet tracklet = new FeatureContainerTracklet(chromosome);
        Collection<String> collection = allowedTypes;
        // Copies the set in its iteration order; a null set makes the ArrayList constructor throw
        // NullPointerException.
        List<String> names = new ArrayList<String>(collection);
        return createBuilder(tracklet, names);
    }

    private static FeatureTrackletBuilder createBuilder(final FeatureContainerTracklet tracklet, final List<String> allowedTypes) {
        return new FeatureContainerTrackletBuilder(tracklet, allowedTypes);
    }

    @Override
    protected FeatureContainerTracklet createObjectInner(Activity activity) throws InterruptedException {
        // The private constructor gives a blank tracklet, and copyFields then fills it, using the
        // activity.
        FeatureContainerTracklet result = new FeatureContainerTracklet();
        super.copyFields(result, activity);
        return result;
    }

    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        final FeatureContainer featureContainer = checkOutData();
        // Compared by identity. Granularity.ONE yields a FeatureTrackSessionImpl over single
        // features, while any other value yields a FeatureCountTrackSession that is given that
        // granularity.
        if (granularity==Granularity.ONE) {
            ContainerFeatureSource fi = new ContainerFeatureSource(featureContainer, getLength());
            return new FeatureTrackSessionImpl(executor, fi, getFeatureTypes(), this);
        } else {
            ContainerFeatureSource fi = new ContainerFeatureSource(featureContainer, getLength());
            return new FeatureCountTrackSession(executor, fi, getFeatureTypes(), this, granularity);
        }
    }

    // Decodes an XOR-masked string constant.
    private static String decode(String text) {
        // Uses the same five-key XOR cycle as the sibling classes with this class's own keys, and
        // the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Decoded once at class initialization; getClassKey always returns this instance.
     */
    private static final String classKey = decode("");
    public String getClassKey() {
        return classKey;
    }

    private FeatureContainerTracklet() { }

    public void restoreState(Object object) throws ObjectStreamException {
        // Throws ClassCastException for any other value type; the lazy-tracklet state is restored
        // by the superclass.
        FeatureContainerTrackletValue valueObject = (FeatureContainerTrackletValue)object;
        super.restoreStateAbstractLazyTracklet(valueObject);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Serialization writes this value object instead of the tracklet.
        FeatureContainerTrackletValue valueObject = new FeatureContainerTrackletValue();
        super.writeReplaceAbstractLazyTracklet(valueObject);
        return valueObject;
    }

    @Override
    Set<String> getFeatureTypes() {
        // Prefers the owning track's feature types; the container is checked out only when
        // getTrack returns null.
        FeatureTrack fsi = getTrack();
        if (fsi!=null){
            return fsi.getFeatureTypes();
        } else {
            FeatureContainer data = checkOutData();
            return data.getFeatureTypes();
        }
    }

    @Override
    public FeatureIterable asFeatureIterable() {
        // Each call wraps the checked-out container in a new source bounded by getLength.
        FeatureContainer container = checkOutData();
        return new ContainerFeatureSource(container, getLength());
    }

}
