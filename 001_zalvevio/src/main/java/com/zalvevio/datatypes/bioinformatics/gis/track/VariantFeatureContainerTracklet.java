/*
 * Stores the variants of one chromosome in a lazily checked-out feature container. Each variant is
 * wrapped as a feature that spans its alteration's start and end, with the variant itself attached
 * as an annotation, and it is unwrapped again on every read. Data goes in through the builder from
 * createBuilder (add, then finish) or through initVariants when a copy is made. Data comes out
 * through getCursor, which walks the features sorted by a fixed key, and through
 * createTrackSession. Serialization turns the tracklet into a value object in writeReplace and
 * reads it back in restoreState.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.SequenceAlteration;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.VariantFeatureContainerTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class VariantFeatureContainerTracklet extends AbstractLazyTracklet<FeatureContainer, Variant> implements VariantTracklet, Replaceable {

	private static final long serialVersionUID = 1L;
	/**
	 * Entry 1 is both the feature type and the annotation key, so asSerializedFeature and
	 * fromSerializedFeature must keep using the same entry. Entry 0 is the exception message and
	 * entry 2 the class key.
	 */
	private static final String[] lookupStrings = {
			decode("", 106, 25, 119, 8, 62),
			decode("", 106, 25, 119, 8, 62),
			decode("", 106, 25, 119, 8, 62)
	};
	/**
	 * Sort key that getCursor passes to getSortedIterator, which fixes the order in which the
	 * cursor yields variants.
	 */
	private static final String cursorSortKey = decode("", 44, 9, 70, 22, 25);

	// Decodes an obfuscated string by XOR-ing each character with a key cycled over five values.
	private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters: index 7 gives 7 % 5 = 2, so that character
			// uses k2.
			switch (i % 5) {
				case 0:
					key = k0;
					break;
				case 1:
					key = k1;
					break;
				case 2:
					key = k2;
					break;
				case 3:
					key = k3;
					break;
				default:
					key = k4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Adapts fromSerializedFeature to the Mapper interface so featureToVariantMappedIterator can
	 * turn features into variants.
	 */
	private static final class FeatureToVariantMapper implements Mapper<Feature, Variant> {
		@Override
		public Variant getMappingOf(Feature feature) {
			return fromSerializedFeature(feature);
		}
    }

	/**
	 * Fills the checked-out container and then checks it back in. Progress is n / total when a
	 * count is given, for example 50 of 200 gives 0.25. Otherwise, when end is known, it is the
	 * furthest variant end divided by end, for example 3000 of 12000 gives 0.25.
	 */
	void initVariants(Iterator<Variant> variants, Integer numberOfVariants, Integer end, Activity activity) throws InterruptedException {
        FeatureContainer fc = checkOutData();
        int tot;
        if (numberOfVariants != null) {
            tot = numberOfVariants;
        } else {
            // With no count and no end there is no way to measure progress, so NaN is set once
            // before the loop.
            if (end == null)
                activity.setProgress(Double.NaN);
            tot = 0;
        }
        int n = 0, maxEnd = 0;
        while (variants.hasNext()) {
            Variant variant = variants.next();
            fc.add(asSerializedFeature(variant));
            n++;
            activity.checkStop();
            if (tot > 0)
                activity.setProgress((double) n / tot);
            else if (end != null) {
                // Taking the maximum keeps progress from going backwards when variants arrive out
                // of position order.
                maxEnd = Math.max(maxEnd, variant != null ? variant.getSequenceAlteration().getEnd() : 0);
                activity.setProgress((double) maxEnd / end.intValue());
            }
        }
        // The container is checked in before progress is set to 1.0, because either estimate can
        // stop short of 1.
        checkInData(fc);
        activity.setProgress(1.0);
    }

	VariantFeatureContainerTracklet(Chromosome chromosome) {
		super(chromosome);
	}


	private VariantFeatureContainerTracklet() {
    }

	public String getClassKey() {
		return lookupStrings[2];
	}

	/**
	 * Copies the base fields into a new instance, then re-adds every variant of this tracklet into
	 * the copy's own container. The feature count is passed as the progress total and the length
	 * as the end.
	 */
	@Override
	protected VariantFeatureContainerTracklet createObjectInner(Activity activity) throws InterruptedException {
		VariantFeatureContainerTracklet tracklet = new VariantFeatureContainerTracklet();
		super.copyFields(tracklet);

		FeatureContainer fc = checkOutData();
		tracklet.initVariants(featureToVariantMappedIterator(fc.getIterator()), fc.getFeatureCount(), getLength(), activity);
		return tracklet;
	}

    @Override
    public VariantTrack getTrack() {
        return (VariantTrack) getContainerObject();
    }

	/**
	 * Each added variant adds exactly one feature, so the feature count equals the variant count.
	 */
	public Integer getVariantCount() {
		return checkOutData().getFeatureCount();
	}

    /**
     * The new container is sized by the tracklet length.
     */
    @Override
    protected FeatureContainer createDataObject() {
        return FactoryManager.getInstance().getFeatureContainerFactory().createFeatureContainer(getLength());
    }

    /**
     * The sorted feature iterator is made once, when the cursor is built. Each next() unwraps one
     * variant, and its item reports the alteration's start and end. close() has nothing to
     * release.
     */
    @Override
    public TrackCursor<Variant> getCursor() {
        return new TrackCursor<Variant>() {

            final Iterator<Feature> features =
				new ContainerFeatureSource(VariantFeatureContainerTracklet.this.checkOutData(), VariantFeatureContainerTracklet.this.getLength()).getSortedIterator(cursorSortKey);

            @Override
            public boolean hasNext() {
                return features.hasNext();
            }

            @Override
            public TrackItem<Variant> next() {
                final Variant variant = fromSerializedFeature(features.next());
                return new TrackItem<Variant>() {
                    @Override public Variant get() { return variant; }
                    @Override public int getStart() { return variant.getSequenceAlteration().getStart(); }
                    @Override public int getEnd() { return variant.getSequenceAlteration().getEnd(); }
                    public Tracklet<Variant> getTracklet() { return VariantFeatureContainerTracklet.this; }
                };
            }

            @Override
            public void close() {
            }
        };
    }

    /**
     * Granularity ONE gets one session entry per variant. Any other granularity gets a session
     * that counts features of the variant type in bins.
     */
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        FeatureContainer fc = checkOutData();
        if (granularity == Granularity.ONE)
            return new VariantFeatureTrackSession(executor, new ContainerFeatureSource(fc, getLength()), this);
        return new FeatureCountTrackSession(executor, new ContainerFeatureSource(fc, getLength()), lookupStrings[1], this, granularity);
    }

	/**
	 * Serializes as a value object that the base class fills.
	 */
	@Override
	public Object writeReplace() throws ObjectStreamException {
		VariantFeatureContainerTrackletValue valueObject = new VariantFeatureContainerTrackletValue();
		super.writeReplaceAbstractLazyTracklet(valueObject);
		return valueObject;
	}

	public void restoreState(Object valueObject) throws ObjectStreamException {
		// A value object of any other type fails this cast with a ClassCastException.
		VariantFeatureContainerTrackletValue vo = (VariantFeatureContainerTrackletValue) valueObject;
		super.restoreStateAbstractLazyTracklet(vo);
	}

	/**
	 * The container is checked out as soon as the builder exists. Calling finish checks it in and
	 * clears the field.
	 */
	public static VariantTrackletBuilder createBuilder(Chromosome chromosome) {
		final VariantFeatureContainerTracklet tracklet = new VariantFeatureContainerTracklet(chromosome);
		return new VariantTrackletBuilder() {

            FeatureContainer container = (FeatureContainer) tracklet.checkOutData();

			@Override
			public void add(Variant variant) {
                container.add(asSerializedFeature(variant));
            }

			@Override
			public VariantTracklet finish() {
                tracklet.checkInData(container);
                container = null;
				return tracklet;
			}

            // Acts only when finish has not run, because finish sets the container to null.
            public void cleanup() {
                if (container != null) {
                    container.cleanup();
                    tracklet.increaseUsage(); tracklet.decreaseUsage();
                }
            }

		};
	}

	/**
	 * Builds a feature with an empty name over the alteration's start to end, with undefined
	 * strand. The variant object is stored as its annotation.
	 */
	private static Feature asSerializedFeature(Variant variant) {
		SequenceAlteration sequenceAlteration = variant.getSequenceAlteration();
		Feature f = new Feature("", new Region(sequenceAlteration.getStart(), sequenceAlteration.getEnd(), Region.Strand.UNDEFINED), lookupStrings[1]);
		f.addAnnotation(lookupStrings[1], variant);
		return f;
	}

	/**
	 * Gives back the stored variant. Any feature whose first annotation under the key is missing
	 * or is not a Variant raises IllegalArgumentException.
	 */
	private static Variant fromSerializedFeature(Feature feature) {
		Object first = feature.getFirstAnnotation(lookupStrings[1]);
		if (first != null && first instanceof Variant)
			return (Variant) first;
		throw new IllegalArgumentException(lookupStrings[0]);
	}

	/*package*/static Iterator<Variant> featureToVariantMappedIterator(Iterator<Feature> features) {
		return IteratorTools.getMappedIterator(features, new FeatureToVariantMapper());
	}

	/**
	 * Gives the persistence layer an empty instance plus the value-object class that restoreState
	 * expects.
	 */
	public static final Resolvable resolvable = new Resolvable() {

		@Override
		public Replaceable getReplaceable() {
			return new VariantFeatureContainerTracklet();
		}

		@Override
		public Class<?> getValueObjectClass() {
			return VariantFeatureContainerTrackletValue.class;
		}
	};

}
