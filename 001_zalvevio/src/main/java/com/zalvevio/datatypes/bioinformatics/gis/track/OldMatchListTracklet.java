/*
 * Presents a match list of read alignments as a per-chromosome match tracklet whose contents live
 * in a referenced object rather than in the tracklet itself. asMatchList casts that object, and
 * getCursor walks its alignments in list order, wrapping each as a track item with its main start
 * and end. getReferenceSequence asks a reference getter strategy and rejects a result whose length
 * differs from the tracklet's. Besides the base fields, only the strategy goes into and comes back
 * from MatchListTrackletValue. Track sessions are not supported.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ReferenceGetterStrategy;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchListTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * Package-private; instances come only from the resolvable or from createObjectInner, since the
 * only constructor is private.
 */
class OldMatchListTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment> implements MatchTracklet, Replaceable {

	private static final long serialVersionUID = 1L;

	/**
	 * Gives a blank tracklet for restoreState to fill from a MatchListTrackletValue.
	 */
	public static final Resolvable resolvable = new Resolvable() {
		@Override
		public Replaceable getReplaceable() {
			return new OldMatchListTracklet();
		}

		@Override
		public Class<?> getValueObjectClass() {
			return MatchListTrackletValue.class;
		}
	};

	/**
	 * Compared in sameContentsAsInner and carried into copies, but not written by writeReplace nor
	 * set by restoreState.
	 */
	private IntStatsData coverageStatsData;

	/**
	 * Supplies the reference on demand; restored from the value object and shared with copies.
	 */
	private ReferenceGetterStrategy referenceGetterStrategy;

	@Override
	public String getSizeDescription() {
		return asMatchList().getSizeDescription();
	}

	@Override
	public MatchTrack getTrack() {
		// The container object is taken to be the MatchTrack holding this tracklet; any other
		// container fails the cast.
		return (MatchTrack) getContainerObject();
	}

	@Override
	public MatchList asMatchList() {
		return (MatchList) getReferencedObject();
	}

	@Override
	public SymbolSource getReferenceSequence() {
		SymbolSource result = referenceGetterStrategy.get();
		// A reference whose length differs from getLength() throws IllegalStateException with
		// message strings[1] instead of being returned.
		if (result.getLength() != getLength()) {
			throw new IllegalStateException(strings[1]);
		}
		return result;
	}

	@Override
	protected boolean sameContentsAsInner(AbstractClcObject o) {
		// The base comparison runs first, so the cast below happens only once the base class has
		// accepted o.
		if (!super.sameContentsAsInner(o)) {
			return false;
		}
		OldMatchListTracklet tracklet = (OldMatchListTracklet) o;
		// The strategy is compared with its own equals, so this side's strategy must be non-null.
		return Null.equals(coverageStatsData, tracklet.coverageStatsData) && referenceGetterStrategy.equals(tracklet.referenceGetterStrategy);
	}

	@Override
	protected OldMatchListTracklet createObjectInner(Activity progress) throws InterruptedException {
		OldMatchListTracklet result = new OldMatchListTracklet();

		// The copy holds the same strategy and statistics objects, not duplicates of them.
		result.referenceGetterStrategy = referenceGetterStrategy;
		result.coverageStatsData = coverageStatsData;

		super.copyFields(result);

		return result;
	}

	@Override
	public TrackSession<?> createTrackSession(Executor executor, Granularity defaultGranularity) {
		throw new UnsupportedOperationException();
	}

	public TrackCursor<ScatteredLocalAlignment> getCursor() {
		return new TrackCursor<ScatteredLocalAlignment>() {

			// The iterator is taken once when the cursor is made, so a cursor passes through the
			// match list a single time.
			final Iterator<ScatteredLocalAlignment> alignments = OldMatchListTracklet.this.asMatchList().iterator();

			@Override
			public boolean hasNext() {
				return alignments.hasNext();
			}

			@Override
			public TrackItem<ScatteredLocalAlignment> next() {
				final ScatteredLocalAlignment sla = alignments.next();
				// Each item wraps one alignment; start and end are read from its main positions on
				// each call, not stored.
				return new TrackItem<ScatteredLocalAlignment>() {

					@Override
					public ScatteredLocalAlignment get() {
						return sla;
					}

					@Override
					public int getStart() {
						return sla.getMainStartPosition();
					}

					@Override
					public int getEnd() {
						return sla.getMainEndPosition();
					}

					public Tracklet<ScatteredLocalAlignment> getTracklet() {
						return OldMatchListTracklet.this;
					}

				};
			}

			@Override
			public void close() {
				// Not implemented;
			}

		};
	}

	public String getClassKey() {
		// strings[0] is the class key and strings[1] is the length-mismatch message in
		// getReferenceSequence.
		return strings[0];
	}

	private OldMatchListTracklet() {
		// NOOP
	}

	public void restoreState(Object state) throws ObjectStreamException {
		MatchListTrackletValue value = (MatchListTrackletValue) state;
		super.restoreStateAbstractClcObjectTracklet(value);
		// A value whose stored strategy is not a ReferenceGetterStrategy fails here with
		// ClassCastException.
		referenceGetterStrategy = (ReferenceGetterStrategy) value.referenceGetterStrategy;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		MatchListTrackletValue value = new MatchListTrackletValue();
		super.writeReplaceAbstractClcObjectTracklet(value);
		value.referenceGetterStrategy = referenceGetterStrategy;
		return value;
	}

	// Strings are stored XOR-scrambled with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so each decoded constant shares one instance with any equal string.
		return new String(chars).intern();
	}

	/**
	 * Both entries are decoded once, when the class loads.
	 */
	private static final String strings[] = { decode(""), decode("") };
}
