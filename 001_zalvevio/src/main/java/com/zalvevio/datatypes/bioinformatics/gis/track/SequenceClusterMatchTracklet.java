/*
 * Shows a sequence cluster's matches as a match tracklet and reads everything from the referenced
 * object, with no state of its own. createTrackSession gives a RangeMatchTrackSession an
 * AlignmentSource whose methods query the cluster's global alignment, matches and main sequence on
 * each call. getCursor walks the MatchList iterator and turns each ScatteredLocalAlignment into a
 * TrackItem spanning its main start and end positions. getSizeDescription trims the list's own
 * size text using a marker string set up in the static initializer.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The SequenceClusterMatchTracklet implements the
 * {@link com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet}
 * interface for Tracklets containing {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList}.
 *
 */
public class SequenceClusterMatchTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment>
		implements MatchTracklet 
{
	private static final long serialVersionUID = 1;
	
	/**
	 * Package-private, so outside code cannot build one directly. The third superclass argument is
	 * always false here.
	 */
	SequenceClusterMatchTracklet(Chromosome ref, SequenceCluster sc) {
		super(ref, sc, false);
	}

	/**
	 * Used only by createObjectInner, which fills the fields through copyFields.
	 */
	private SequenceClusterMatchTracklet() {}

	@Override
	protected SequenceClusterMatchTracklet createObjectInner(final Activity activity) 
			throws java.lang.InterruptedException 
	{
		final SequenceClusterMatchTracklet trg = new SequenceClusterMatchTracklet();
		super.copyFields(trg);
		return trg;
	}

	@Override
	public TrackSession<?> createTrackSession(final Executor executor, 
			final Granularity granularity) {
		// The cluster is captured once in a final local, so the AlignmentSource keeps reading this
		// object. Each of its methods still queries the cluster on every call.
		final SequenceCluster sc = (SequenceCluster)getReferencedObject();
		return new RangeMatchTrackSession(this, 
				new AlignmentSource() {

			@Override
			public GlobalAlignment getAlignment() {
				return sc.getGlobalAlignment();
			}

			@SuppressWarnings("rawtypes")
			@Override
			public List<ScatteredLocalAlignment> getScatteredAlignments() {
				// The raw List cast lets the generic types line up for the upcast. An element that
				// is not a ScatteredLocalAlignment would fail only when it is read.
				return CollectionTools.upcastUnmodifiableList((List)sc.getMatches());
			}

			@Override
			public SymbolSource getSymbolSource() {
				return sc.getMainSequence();
			}}, executor);
	}

	public String getClassKey() {
		return strings[0];
	}

	@Override
	public String getSizeDescription() { 
		// Same trimming rule as the marker search: with strings[1] found at index 0, the result
		// starts at index 11; with no match, the text is unchanged.
		final String s = asMatchList().getSizeDescription();
		final int i = s.indexOf(strings[1]);
		if( 0 <= i ) {
			return s.substring(i+11);
		} else {
			return s;
		}
	}

	@Override
	public MatchTrack getTrack() {
		// Throws ClassCastException if the container object is not a MatchTrack.
		return (MatchTrack)getContainerObject();
	}

	@Override
	public SymbolSource getReferenceSequence() {
		final SequenceCluster sc = (SequenceCluster)getReferencedObject();
		return sc.getMainSequence();
	}

	@Override
	public MatchList asMatchList() {
		// The same referenced object is cast to SequenceCluster in getReferenceSequence, so it
		// must be both types.
		return (MatchList)getReferencedObject();
	}

	public TrackCursor<ScatteredLocalAlignment> getCursor() {
		return new TrackCursor<ScatteredLocalAlignment>() {

			// The iterator is created with the cursor, so each cursor walks the list independently
			// from its start.
			final Iterator<ScatteredLocalAlignment> it = asMatchList().iterator();

			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public TrackItem<ScatteredLocalAlignment> next() {
				// The alignment is kept as a final local so the returned item stays bound to it.
				final ScatteredLocalAlignment sla = it.next();
				return new TrackItem<ScatteredLocalAlignment>() {
					@Override
					public ScatteredLocalAlignment get() {
						return sla;
					}

					@Override
					public int getStart() {
						// Positions are read from the alignment on every call.
						return sla.getMainStartPosition();
					}

					@Override
					public int getEnd() {
						return sla.getMainEndPosition();
					}

					public Tracklet<ScatteredLocalAlignment> getTracklet() {
						return SequenceClusterMatchTracklet.this;
					}
				};
			}

			@Override
			public void close() {
			}
		};
	}

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String decode(final String encoded) {
		// The key cycles by index mod 5 over 26, 80, 70, 120 and 60. For example, index 9 gives 9
		// % 5 = 4 and uses key 60. The result is interned, so equal outputs share one instance.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] strings;
	
	static {
		// Both entries are set here before any instance method can read strings.
		final String[] _strings = new String[2];
		_strings[0] = decode("");
		_strings[1] = decode("");
		strings = _strings;
	}
}
