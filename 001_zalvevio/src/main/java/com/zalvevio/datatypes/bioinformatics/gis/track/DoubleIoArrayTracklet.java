/*
 * Holds one chromosome's per-position double values in an IoArray, plus bucket statistics kept in
 * a reference that is either eager or lazy. Values get in through initDoubles or through one of
 * two builders. Each writes into a session on the checked-out array, checks the array back in, and
 * then sets the statistics. Track sessions and cursors read the values back through a DoubleSource
 * over a new session. Statistics also supply the value range and can stand in for coarse
 * granularities. For serialisation, writeReplace produces one of two value classes, and
 * restoreState reads either one back on an instance made by a Resolvable.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.DoubleIterator;
import com.zalvevio.api.base.util.iterator.DoubleSourceIterator;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.base.util.sources.SourceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.RandomAccessDoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SequentialDoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.DoubleIoArrayTrackletValue;
import com.zalvevio.data.bioinformatics.gis.track.DoubleIoArrayTrackletValue2;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
* Double tracklet whose data is held in an {@link IoArray}.
* The class provides builders for creating tracklets in sequential and random access fashion.
* @see IoArray
*/

public class DoubleIoArrayTracklet extends AbstractLazyTracklet<IoArray.Double, DoubleSource> implements GraphTracklet, Replaceable {

	private static final long serialVersionUID = 1l;

	/**
	 * Statistics built from the stored values, such as min, max and the granularity they were
	 * collected at. It is not final because restoreState swaps in a rebuilt reference.
	 */
	private DoubleStatsDataReference statsDataReference;
	
	@Override
	public List<LazyReference<?>> getLazyChildren() {
		// An eager reference is not a lazy child, so only a lazy one is appended to the parent's
		// list, and the result is returned as an unmodifiable copy.
		if (statsDataReference.isEager()) {
			return super.getLazyChildren();
		}
		List<LazyReference<?>> rv;
		rv = new ArrayList<LazyReference<?>>(super.getLazyChildren());
		rv.add(statsDataReference);
		return Collections.unmodifiableList(rv);
	}

	/**
	 * The statistics reference starts out lazy and stays without data until initDoubles or a
	 * builder's finish calls setData.
	 */
	DoubleIoArrayTracklet(final Chromosome chromosome) {
		super(chromosome);
		statsDataReference = DoubleStatsDataReference.createLazy(this);
	}

	@Override
	public GraphTrack getTrack() {
		return (GraphTrack) getContainerObject();
	}

	/**
	 * Each call checks out the data and opens its own session, so returned sources do not share a
	 * read position.
	 */
	public DoubleSource asDoubleSource() {
		return SourceTools.asDoubleSource(checkOutData().createSession());
	}

	@Override
	protected DoubleIoArrayTracklet createObjectInner(final Activity activity) throws InterruptedException {
		final DoubleIoArrayTracklet rv = new DoubleIoArrayTracklet(getChromosome());
		super.copyFields(rv);
		rv.initDoubles(new DoubleSourceIterator(SourceTools.asDoubleSource(checkOutData().createSession())), statsDataReference.getData().getGranularity(), activity);
		return rv;
	}

	/**
	 * The iterator must yield exactly getLength() values: running short throws inside the loop,
	 * and a leftover value throws after it. Statistics are gathered in the same pass. With l =
	 * 3000, progress is reported at i = 0, 1024 and 2048, as 0, about 0.34 and about 0.68. The
	 * session is closed and the array checked in before the statistics are published.
	 */
	void initDoubles(final DoubleIterator data, final Granularity granularity, final Activity activity) throws InterruptedException {
		final int l = getLength();
		final IoArray.Double ia = checkOutData();
		final IoArray.Session.Double session = ia.createSession();
		final BucketStatsCollector statsBuilder = new BucketStatsCollector(l, granularity);
		int i;
		for (i = 0; i < l; i++) {
			if (!data.hasNext()) {
				throw new IllegalArgumentException(strings[1]);
			}
			final double f = data.next();
			session.set(i, f);
			statsBuilder.add(f);
			// check for cancellation and report progress every 1024 values
			if ((i & 0x3ff) == 0) {
				activity.checkStop();
				activity.setProgress(((double) i) / ((double) l));
			}
		}
		if (data.hasNext()) {
			throw new IllegalArgumentException(strings[0]);
		}
		session.close();
		checkInData(ia);
		statsDataReference.setData(statsBuilder.buildStats());
	}

	/**
	 * Values must arrive in position order starting at 0. Each add advances the shared position,
	 * and finish demands that exactly chromosome.getLength() values were added.
	 */
	static SequentialDoubleGraphTrackletBuilder createSequentialBuilder(final Chromosome chromosome, final Granularity granularity) {
		return new SequentialDoubleGraphTrackletBuilder() {
			final DoubleIoArrayTracklet tracklet = new DoubleIoArrayTracklet(chromosome);
			final IoArray.Session.Double session = tracklet.checkOutData().createSession();
			final BucketStatsCollector statsBuilder = new BucketStatsCollector(chromosome.getLength(), granularity);
			int position = 0;
			@Override
			public void add(final double f) {
				// Once position reaches the chromosome length the track is full, and a further
				// single value is rejected.
				if (position == chromosome.getLength()) {
					throw new IllegalStateException();
				}
				session.set(position++, f);
				statsBuilder.add(f);
			}
			@Override
			public void add(final double f, final int length) {
				// The whole run must fit. With length 100 and position 90, a run of 15 ends at 105
				// and is rejected before anything is written.
				if (chromosome.getLength() < position+length) {
					throw new IllegalStateException();
				}
				// A zero run is not written to the session; only the position advances. The
				// statistics still receive each zero, so their count matches the length.
				if (f != 0.0f) {
					for (int i = 0; i < length; i++) {
						session.set(position++, f);
						statsBuilder.add(f);
					}
				}
				else {
					position += length;
					for (int i = 0; i < length; i++) {
						statsBuilder.add(0.0d);
					}
				}
			}
			@Override
			public void add(final double[] data, final int offset, final int length) {
				if (chromosome.getLength() < position+length) {
					throw new IllegalStateException(sequentialStrings[1]+position+sequentialStrings[3]+chromosome.getLength()+sequentialStrings[0]+length+sequentialStrings[2]);
				}
				// Copies data[offset .. offset+length) to positions starting at the current
				// position, then feeds the same slice to the statistics.
				session.arrayCopy(data, offset, position, length);
				for (int i = 0; i < length; i++) {
					statsBuilder.add(data[offset+i]);
				}
				position += length;
			}	
			@Override
			public GraphTracklet finish() {
				// A partly filled track is rejected here. A full one has its session closed before
				// the array is checked in.
				if (position != chromosome.getLength()) {
					throw new IllegalStateException();
				}
				session.close();
				tracklet.checkInData(session.getIoArray());
				tracklet.statsDataReference.setData(statsBuilder.buildStats());
				return tracklet;
			}
			@Override
			public void cleanup() {
				// Releases the array this builder checked out. This is for a builder that is
				// abandoned instead of finished.
				session.getIoArray().cleanup();
				tracklet.increaseUsage();
				tracklet.decreaseUsage();
			}	
		};
	}

	/**
	 * Writes may land at any positions in any order, so no statistics are kept while adding.
	 * finish computes them in one pass over all blocks of the session.
	 */
	static RandomAccessDoubleGraphTrackletBuilder createRandomAccessBuilder(final Chromosome chromosome, final Granularity granularity) {
		return new RandomAccessDoubleGraphTrackletBuilder() {
			final DoubleIoArrayTracklet tracklet = new DoubleIoArrayTracklet(chromosome);
			final IoArray.Session.Double session = tracklet.checkOutData().createSession();
			@Override
			public void add(final int start, final double[] data) {
				// The range [start, start + data.length) must lie inside the chromosome. With
				// length 100, start 95 and 10 values, the end is 105 and the call is rejected; the
				// message names the last valid index, length - 1.
				if (start < 0 || (start + data.length) > chromosome.getLength()) {
					throw new IllegalArgumentException(randomAccessStrings[5]+start+randomAccessStrings[7]+(start + data.length)+randomAccessStrings[6]+chromosome.getName()+randomAccessStrings[3]+(chromosome.getLength() - 1));
				}
				session.arrayCopy(data, 0, start, data.length);
			}
			@Override
			public void addCircular(final int start, final double[] data) {
				// Unlike add, a run may wrap past the end back to position 0. Only the start index
				// must be in range, and the data may be at most the chromosome length.
				if (start < 0 || start >= chromosome.getLength()) {
					throw new IllegalArgumentException(randomAccessStrings[2]+start+randomAccessStrings[4]+chromosome.getName()+randomAccessStrings[3]+(chromosome.getLength() - 1));
				}
				else if (data.length > chromosome.getLength()) {
					throw new IllegalArgumentException(randomAccessStrings[1]+data.length+randomAccessStrings[0]+chromosome .getLength());
				}
				else if (start + data.length < chromosome.getLength()) {
					session.arrayCopy(data, 0, start, data.length);
				}
				else {
					// split in two arrays:
					session.arrayCopy(data, 0, start, chromosome.getLength() - start);
					session.arrayCopy(data, chromosome.getLength() - start, 0, data.length - (chromosome.getLength() - start));
				}
			}
			@Override
			public GraphTracklet finish() {
				// Blocks are read in order from the session iterator, and each is cast to
				// double[]. Statistics therefore see the values in position order, whatever order
				// they were written in.
				final BucketStatsCollector builder = new BucketStatsCollector(chromosome.getLength(), granularity);
				final Iterator<?> blocks = session.iterator();
				while (blocks.hasNext()) {
					final double[] block = (double[]) blocks.next();
					for (int i = 0; i < block.length; i++) {
						builder.add(block[i]);
					}
				}
				tracklet.checkInData(session.getIoArray());
				tracklet.statsDataReference.setData(builder.buildStats());
				return tracklet;
			}
			@Override
			public void cleanup() {
				session.getIoArray().cleanup();
				tracklet.increaseUsage();
				tracklet.decreaseUsage();
			}	
		};
	}

	/**
	 * The primary session reads the raw values and takes its range from the statistics' min and
	 * max. Granularity ONE returns it directly. A granularity finer than the stored statistics
	 * gets a stats session that has no precomputed statistics passed in. Any other granularity
	 * reuses the stored statistics.
	 */
	public TrackSession<?> createTrackSession(final Executor executor, final Granularity granularity) {
		final DoubleStatsData statsData = statsDataReference.getData();
		final DoubleGraphTrackSession primaryTrack = new DoubleGraphTrackSession(executor, SourceTools.asDoubleSource(checkOutData().createSession()), new DoubleDouble(statsData.getMin(), statsData.getMax()), this);
		if (granularity == Granularity.ONE) {
			return primaryTrack;
		}
		else if (granularity.compareTo(statsData.getGranularity()) < 0) {
			return new SimpleStatsTrackSession(executor, primaryTrack, granularity);
		}
		else {
			return new SimpleStatsTrackSession(executor, primaryTrack, statsData, granularity);
		}
	}

	public String getClassKey() {
		return strings[2];
	}

	@Override
	protected IoArray.Double createDataObject() {
		return IoArrayFactory.createDoubleArray(getLength());
	}

	///////////////////////////////////////////////////////////////////////
	// Serialisation...

	private DoubleIoArrayTracklet() {
	}

	/**
	 * Each Resolvable makes a bare instance whose state restoreState fills in. There is one for
	 * each value class that writeReplace can emit.
	 */
	public static final Resolvable resolvable = new Resolvable() {
		@Override
		public Replaceable getReplaceable() {
			return new DoubleIoArrayTracklet();
		}
		@Override
		public Class<?> getValueObjectClass() {
			return DoubleIoArrayTrackletValue.class;
		}
	};
	public static final Resolvable resolvable2 = new Resolvable() {
		@Override
		public Replaceable getReplaceable() {
			return new DoubleIoArrayTracklet();
		}
		@Override
		public Class<?> getValueObjectClass() {
			return DoubleIoArrayTrackletValue2.class;
		}
	};

	@Override
	public Object writeReplace() throws ObjectStreamException {
		if (statsDataReference.isEager()) {
			final DoubleIoArrayTrackletValue value = new DoubleIoArrayTrackletValue();
			super.writeReplaceAbstractLazyTracklet(value);
			value.statsData = statsDataReference.getData();
			return value;
		}
		else {
			final DoubleIoArrayTrackletValue2 value = new DoubleIoArrayTrackletValue2();
			super.writeReplaceAbstractLazyTracklet(value);
			value.statsDataUniqueId = statsDataReference.getUniqueId();
			value.statsDataId = statsDataReference.getId();
			return value;
		}
	}

	public void restoreState(final Object data) throws ObjectStreamException {
		// The value's class picks how the statistics reference is rebuilt. It must be rebuilt
		// before the parent state is restored.
		if (data instanceof DoubleIoArrayTrackletValue2) {
			final DoubleIoArrayTrackletValue2 value = (DoubleIoArrayTrackletValue2) data;
			this.statsDataReference = DoubleStatsDataReference.deserializeLazy(this, value.statsDataUniqueId, value.statsDataId);
			super.restoreStateAbstractLazyTracklet(value);
		}
		else {
			final DoubleIoArrayTrackletValue value = (DoubleIoArrayTrackletValue) data;
			this.statsDataReference = DoubleStatsDataReference.deserializeEager(this, (DoubleStatsData) value.statsData);
			super.restoreStateAbstractLazyTracklet(value);
		}
	}

	@Override
	public TrackCursor<DoubleSource> getCursor() {
		// The cursor yields a single item that spans the whole tracklet, from 0 to getLength(),
		// with a new DoubleSource per get call.
		return TrackCursorTools.<DoubleSource>singleton(new TrackItem<DoubleSource>() {
			public DoubleSource get() {
				return asDoubleSource();
			}
			public int getStart() {
				return 0;
			}
			public int getEnd() {
				return getLength();
			}
			public Tracklet<DoubleSource> getTracklet() {
				return DoubleIoArrayTracklet.this;
			}
		});
	}

	// Strings are stored XOR-encoded and decoded when the class is initialised.
	private static final String[] strings = decode(new int[] { 11, 100, 47, 86, 60 }, "", "", "");

	private static final String[] sequentialStrings = decode(new int[] { 25, 21, 121, 78, 38 }, "", "", "", "");

	private static final String[] randomAccessStrings = decode(new int[] { 117, 70, 6, 69, 18 }, "", "", "", "", "", "", "", "");

	/**
	 * Each character is XORed with the key entry at its index modulo the key length, so the key
	 * repeats along longer strings. Results are interned.
	 */
	private static String[] decode(final int[] key, final String... encoded) {
		final String[] rv = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			final char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ key[j % key.length]);
			}
			rv[i] = new String(chars).intern();
		}
		return rv;
	}
}
