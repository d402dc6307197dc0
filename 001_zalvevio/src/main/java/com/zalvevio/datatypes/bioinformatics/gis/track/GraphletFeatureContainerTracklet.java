/*
 * Holds the graphlets of one chromosome by turning each graphlet into a Feature stored in a lazily
 * loaded FeatureContainer, then rebuilding graphlets from those features when they are read.
 * Writes go through a checked-out container: the builder or initGraphlets converts each graphlet
 * with asSerializedFeature, adds it, and must call checkInData once all are added. Reads (the
 * cursor, track sessions, the copy in createObjectInner) check the container out and convert
 * features back with fromSerializedFeature. Both conversions rely on a registry descriptor per
 * graphlet class, whose reflected fields become named feature annotations. Serialization swaps the
 * object for a value object, and the static resolvable supplies an empty instance for
 * restoreState.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.GraphletRegistry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.GraphletFeatureContainerTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class GraphletFeatureContainerTracklet extends AbstractLazyTracklet<FeatureContainer, Graphlet> implements GraphletTracklet, Replaceable {

    private static final long serialVersionUID = 1L;
    private static final String[] strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
    /**
     * The shared graphlet registry, cast once at class load; if GraphletRegistry.INSTANCE is not a
     * FeatureRegistry, loading this class fails with a ClassCastException.
     */
    private static FeatureRegistry registry;

    static {
        registry = (FeatureRegistry) GraphletRegistry.INSTANCE;
    }

    /**
     * Used by persistence to get a blank instance through the private constructor and the
     * value-object class that restoreState later reads from.
     */
    public static final Resolvable resolvable = new Resolvable() {

        @Override
        public Replaceable getReplaceable() {
            return new GraphletFeatureContainerTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return GraphletFeatureContainerTrackletValue.class;
        }
    };

    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        // XORs each character with one of five keys, picked by index mod 5, and interns the
        // result, so equal inputs share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    GraphletFeatureContainerTracklet(Chromosome theChromosome) {
        super(theChromosome);
    }

    /**
     * Leaves the chromosome unset; callers fill the fields afterwards through copyFields or
     * restoreState.
     */
    private GraphletFeatureContainerTracklet() {
    }

    public String getClassKey() {
        return strings[5];
    }

    @Override
    protected GraphletFeatureContainerTracklet createObjectInner(final Activity activity) throws InterruptedException {
        // Makes a copy by sending every stored feature through fromSerializedFeature and then,
        // inside initGraphlets, back through asSerializedFeature into the new container. Passing
        // the feature count gives count-based progress.
        GraphletFeatureContainerTracklet result = new GraphletFeatureContainerTracklet();
        super.copyFields(result);
        FeatureContainer container = checkOutData();
        result.initGraphlets(IteratorTools.getMappedIterator(container.getIterator(), new Mapper<Feature, Graphlet>() {

            @Override
            public Graphlet getMappingOf(Feature object) {
                return fromSerializedFeature(object);
            }
        }), container.getFeatureCount(), getLength(), activity);
        return result;
    }

    /**
     * Progress rule: with nGraphlets 200, after 50 items progress is 0.25; if nGraphlets is null
     * or 0 but length is 1000 and the farthest end so far is 400, it is 0.4; if both are null it
     * is NaN until the final 1. checkStop is polled after each added graphlet.
     */
    void initGraphlets(Iterator<Graphlet> graphlets, Integer nGraphlets, Integer length, Activity activity) throws InterruptedException {
        int currentLength = 0;
        FeatureContainer container = checkOutData();
        int total = 0;
        if (null != nGraphlets) {
            total = nGraphlets;
        } else if (null == length) {
            activity.setProgress(Double.NaN);
        }
        int done = 0;
        while (graphlets.hasNext()) {
            Graphlet g = graphlets.next();
            container.add(asSerializedFeature(g));
            done++;
            activity.checkStop();
            if (total > 0) {
                activity.setProgress(done * 1.0d / total);
            } else if (length != null) {
                // without a graphlet count, progress follows the covered nucleotide positions
                currentLength = Math.max(currentLength, g == null ? 0 : g.getRegion().getLastPos().getMax());
                activity.setProgress(currentLength * 1.0d / length);
            }
        }
        // Must run after the loop so the container holding every added feature is handed back.
        checkInData(container);

        // Forced to 1 so the task ends complete even when neither progress branch ran.
        activity.setProgress(1);
    }

    @Override
    public GraphletTrack getTrack() {
        return (GraphletTrack) getContainerObject();
    }

    public int getGraphletCount() {
        // The count is that of the stored features, one per added graphlet.
        return checkOutData().getFeatureCount();
    }

    @Override
    protected FeatureContainer createDataObject() {
        // The new container is sized to the tracklet length.
        return FactoryManager.getInstance().getFeatureContainerFactory().createFeatureContainer(getLength());
    }

    @Override
    public TrackCursor<Graphlet> getCursor() {
        return new TrackCursor<Graphlet>() {

            // The iterator is built once when the cursor is created; each next call makes a new
            // Graphlet instance, and its start and end come from the region's first-position
            // minimum and last-position maximum.
            final Iterator<Feature> features = new ContainerFeatureSource(checkOutData(), getLength()).getFeatureIterator();

            @Override
            public boolean hasNext() {
                return features.hasNext();
            }

            @Override
            public TrackItem<Graphlet> next() {
                final Graphlet graphlet = fromSerializedFeature(features.next());
                return new TrackItem<Graphlet>() {

                    @Override
                    public Graphlet get() {
                        return graphlet;
                    }

                    @Override
                    public int getStart() {
                        return graphlet.getRegion().getFirstPos().getMin();
                    }

                    @Override
                    public int getEnd() {
                        return graphlet.getRegion().getLastPos().getMax();
                    }

                    public Tracklet<Graphlet> getTracklet() {
                        return GraphletFeatureContainerTracklet.this;
                    }
                };
            }

            @Override
            public void close() {
            }
        };
    }

    /**
     * Granularity ONE gives a per-graphlet session; any other granularity gives a counting
     * session. Both get the same type value that asSerializedFeature stamps on every stored
     * feature.
     */
    public TrackSession<?> createTrackSession(Executor ex, Granularity granularity) {
        ContainerFeatureSource dataSource = new ContainerFeatureSource(checkOutData(), getLength());
        return (granularity == Granularity.ONE)
                ? new FeatureGraphletTrackSession(ex, dataSource, CreateSet.of(strings[4]), this)
                : new FeatureCountTrackSession(ex, dataSource, strings[4], this, granularity);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Serialization writes this value object in place of the tracklet; restoreState reads it
        // back.
        GraphletFeatureContainerTrackletValue replacement = new GraphletFeatureContainerTrackletValue();
        super.writeReplaceAbstractLazyTracklet(replacement);
        return replacement;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // Any value that is not a GraphletFeatureContainerTrackletValue fails with a
        // ClassCastException.
        super.restoreStateAbstractLazyTracklet((GraphletFeatureContainerTrackletValue) value);
    }

    /**
     * The container is checked out once when the builder is made, and add writes to it directly.
     * finish checks it in and returns the same tracklet, so it belongs after the last add. cleanup
     * calls the container's cleanup and then increases and decreases the tracklet's usage count.
     */
    public static GraphletTrackletBuilder createBuilder(Chromosome chr) {
        final GraphletFeatureContainerTracklet tracklet = new GraphletFeatureContainerTracklet(chr);
        return new GraphletTrackletBuilder() {

            private final FeatureContainer container = tracklet.checkOutData();

            public void add(Graphlet g) {
                container.add(asSerializedFeature(g));
            }

            public GraphletTracklet finish() {
                tracklet.checkInData(container);
                return tracklet;
            }

            public void cleanup() {
                container.cleanup();
                tracklet.increaseUsage();
                tracklet.decreaseUsage();
            }
        };
    }

    static Feature asSerializedFeature(Graphlet g) {
        // The descriptor is looked up by the graphlet's runtime class; an unregistered class is
        // rejected with IllegalArgumentException.
        FeatureRegistry.GraphletDescriptor gd = registry.findDescriptor(g.getClass());
        if (gd == null) {
            throw new IllegalArgumentException(strings[6] + g.getClass().getName() + strings[3]);
        }
        Feature result = new Feature(gd.featureName, g.getRegion(), strings[4]);
        // Each descriptor field becomes an annotation named after the field, holding its current
        // value; the region is carried over as is.
        for (Field f : gd.fields) {
            try {
                Object value = f.get(g);
                result.addAnnotation(f.getName(), value);
            } catch (IllegalAccessException ex) {
                // The checked IllegalAccessException is rethrown unchecked, with the field name in
                // the message.
                throw new RuntimeException(strings[7] + f.getName());
            }
        }
        return result;
    }

    static Graphlet fromSerializedFeature(Feature f) {
        // Unlike the forward direction, the lookup here is by feature name, and a miss throws
        // before the try block, so it is not rewrapped.
        FeatureRegistry.GraphletDescriptor gd = registry.findDescriptor(f.getName());
        if (gd == null) {
            throw new RuntimeException(strings[1] + f.getName() + strings[3]);
        }
        try {
            // Needs an accessible no-argument constructor on the registered graphlet class.
            Graphlet result = (Graphlet) gd.graphletClass.newInstance();
            result.setRegion(f.getRegion());
            for (Field field : gd.fields) {
                Object value = f.getFirstAnnotation(field.getName());
                // A missing annotation leaves the field at its constructor default, unless the
                // field is listed in excludedFields, which throws; that exception is then caught
                // below and wrapped again.
                if (value != null) {
                    field.set(result, value);
                } else if (gd.excludedFields.contains(field)) {
                    throw new RuntimeException(strings[2] + field.getName());
                }
            }
            // Runs only after the region and all fields are set, so initialize sees the restored
            // state.
            result.initialize();
            return result;
        } catch (Exception e) {
            // Every failure inside the try, reflection errors included, surfaces as one
            // RuntimeException with the cause attached.
            throw new RuntimeException(strings[0] + e.getMessage(), e);
        }
    }
}
