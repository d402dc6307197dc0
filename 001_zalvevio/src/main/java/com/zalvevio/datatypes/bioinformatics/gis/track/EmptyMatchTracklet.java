/*
 * Match tracklet over a reference sequence that holds no matches. It owns an empty MatchList sized
 * to the reference length and marked circular when the reference is not linear. Its cursor is
 * always exhausted, and its track sessions serve either the match list's global alignment or
 * zero-valued graph data. The tracklet registers itself as the container of its match list.
 * Cloning builds a new list and re-registers it, and the serialized form carries the list in an
 * EmptyMatchTrackletValue.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.sources.SourceTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.EmptyMatchTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public class EmptyMatchTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment> implements MatchTracklet, Replaceable {
	private static final long	serialVersionUID	= 1L;

	/**
	 * Set by the constructor, createObjectInner or restoreState; also listed by
	 * getContainedObjects.
	 */
	private MatchList matchList;

	EmptyMatchTracklet(Chromosome parent, Sequence referenceSequence) {
		super(parent, referenceSequence, false);
		try {
			// Finished with NullActivity, so no stop request can occur; an InterruptedException is
			// therefore treated as impossible.
			this.matchList = FactoryManager.getInstance().getSequenceClusterFactory().createMatchListBuilder(referenceSequence.getLength(), !referenceSequence.isLinear()).finish(NullActivity.INSTANCE);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Makes this tracklet the container of the match list it owns.
		matchList.getObjectHolder().setContainerObject(this, matchList, false);
	}



	/**
	 * Returns the size description of the reference sequence
	 */
	@Override
	public String getSizeDescription() {
		return getReferencedObject().getSizeDescription();
	}

	@Override
	public MatchTrack getTrack() {
		// Assumes the container is a MatchTrack; otherwise ClassCastException.
		return (MatchTrack) getContainerObject();
	}

	@Override
	public SymbolSource getReferenceSequence() {
		return (Sequence) getReferencedObject();
	}

	@Override
	public MatchList asMatchList() {
		return matchList;
	}

	@Override
	public List<ClcObject> getContainedObjects() {
		// Copies the inherited list so the match list can be appended without touching it, then
		// returns a read-only view.
		List<ClcObject> list = new ArrayList<ClcObject>(super.getContainedObjects());
		list.add(this.matchList);
		return Collections.unmodifiableList(list);
	}
	
	@Override
	protected EmptyMatchTracklet createObjectInner(Activity process) throws InterruptedException {
		EmptyMatchTracklet clone = new EmptyMatchTracklet();
		copyFields(clone);
		// The clone needs a list of its own; the next line moves its container from the original
		// to the clone.
		clone.matchList = (MatchList) matchList.createObject();
		clone.matchList.getObjectHolder().setContainerObject(clone, clone.matchList, false);
		return clone;
	}
	
	@Override
	public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
		final Sequence reference = (Sequence) getReferencedObject();
		// At single-position granularity the session shows the match list's global alignment over
		// the reference, with no scattered alignments.
		if (granularity == Granularity.ONE) {
			return new PositionedMatchTrackSession(this, new AlignmentSource() {
				@Override
				public GlobalAlignment getAlignment() {
					return matchList.getGlobalAlignment();
				}
				@Override
				public List<ScatteredLocalAlignment> getScatteredAlignments() {
					return Collections.emptyList();
				}
				
				@Override
				public SymbolSource getSymbolSource() {
					return reference;
				}
			}, executor);
		} else {
			// Coarser views get a constant 0.0 signal across the tracklet length, with a value
			// range of (0.0, 0.0).
			DoubleGraphTrackSession data = new DoubleGraphTrackSession(executor, SourceTools.getConstantDoubleSource(0.0, getLength()), new DoubleDouble(0.0, 0.0), this);
			DoubleStatsData stats = null;
			// Stats are built only for granularities finer than THOUSAND. They use THOUSAND-sized
			// buckets, and one zero array serves all three series.
			if (granularity.compareTo(Granularity.THOUSAND) < 0) {
				int bucketCount = Granularity.THOUSAND.getBucketCount(getLength());
				double[] zeroArray = new double[bucketCount];
				final DoubleStatsData statsData = new DoubleStatsData(getLength(), Granularity.THOUSAND, zeroArray, zeroArray, zeroArray);
				stats = statsData;
			}
			// stats is null at THOUSAND and coarser.
			return new SimpleStatsTrackSession(executor, data, stats, granularity);
		} 
	}
	

	/**
	 * The cursor has no items: hasNext is always false and next throws NoSuchElementException.
	 */
	public TrackCursor<ScatteredLocalAlignment> getCursor() {
		return new TrackCursor<ScatteredLocalAlignment>() {

			@Override
			public boolean hasNext() {
				return false;
			}

			@Override
			public TrackItem<ScatteredLocalAlignment> next() {
				throw new NoSuchElementException();
			}

			@Override
			public void close() { /* No resources to close */ }
		};
	}
	
	
	/*
	 * Replaceable
	 */

	public String getClassKey() {
		return classKey;
	}

	private static final String classKey;

	// the class key is stored XOR-encoded with a repeating five-value key
	static {
		char[] chars = "PD2:T_C3[)4CqN_H#8Z3@L\"G#90_J3]//IF'.; K\"".toCharArray();
		// Index i uses the mask chosen by i % 5; for example, index 6 takes the case-1 value.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 41;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 95;
					break;
				default:
					mask = 30;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Computed once at class load and interned.
		classKey = new String(chars).intern();
	}

	/**
	 * Reached through resolvable and createObjectInner; restoreState or copyFields fills it.
	 */
	private EmptyMatchTracklet() {
		// For serialization only
	}

	public static final Resolvable	resolvable	= new Resolvable() {

													@Override
													public Replaceable getReplaceable() {
														return new EmptyMatchTracklet();
													}

													@Override
													public Class<?> getValueObjectClass() {
														return EmptyMatchTrackletValue.class;
													}
												};

	/**
	 * 
	 * @param inputObject
	 *            must be an instance of EmptyMatchTrackletValue
	 */
	public void restoreState(Object inputObject)
			throws ObjectStreamException {
		EmptyMatchTrackletValue matchTrackletValue = (EmptyMatchTrackletValue) inputObject;
		// The match list is set before the inherited state is restored.
		this.matchList = (MatchList) matchTrackletValue.matchList;
		super.restoreStateAbstractClcObjectTracklet(matchTrackletValue);
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		EmptyMatchTrackletValue matchTrackletValue = new EmptyMatchTrackletValue();
		// The value object holds the same match list object, not a copy made here.
		matchTrackletValue.matchList = this.matchList;
		super.writeReplaceAbstractClcObjectTracklet(matchTrackletValue);
		return matchTrackletValue;
	}

}
