/*
 * Shows the matches of a referenced sequence cluster as a match tracklet. The one referenced
 * object is cast to MatchList for the cursor and the size text, and to SequenceCluster for the
 * reference sequence. getCursor walks the match list and wraps each ScatteredLocalAlignment in a
 * TrackItem spanning its main start and end positions. Instances are written out by writeReplace
 * as a SequenceClusterMatchTrackletValue, and the static resolvable supplies a blank instance that
 * restoreState fills from such a value.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceClusterMatchTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * The OldSequenceClusterMatchTracklet implements the
 * {@link com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet}
 * interface for Tracklets containing {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList}.
 *
 */
public class OldSequenceClusterMatchTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment>
		implements MatchTracklet, Replaceable {
	private static final long serialVersionUID = 1;
	/**
 * {@link Resolvable} in call {@link #writeReplace()}
 */
	public static final Resolvable resolvable;
	
	@Override
	public String getSizeDescription() {
		// If the match list's description contains strings[1], the text is cut to begin 11
		// characters after the start of that match. For example, a match found at index 4 gives a
		// result starting at index 15. If there is no match, the description is returned
		// unchanged.
		String s = asMatchList().getSizeDescription();
		int i = s.indexOf(strings[1]);
	 try {
		if( 0 <= i ) {
			return s.substring(i+11);
		} else {
			return s;
		}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
	}
	
	@Override
	public MatchTrack getTrack() {
		// Throws ClassCastException if the container object is not a MatchTrack.
		return (MatchTrack)getContainerObject();
	}
	
	@Override
	public SymbolSource getReferenceSequence() {
		// asMatchList casts this same referenced object to MatchList, so both methods work only
		// when it implements both types.
		final SequenceCluster sc = (SequenceCluster)getReferencedObject();
		return sc.getMainSequence();
	}
	
	@Override
	public MatchList asMatchList() {
		return (MatchList)getReferencedObject();
	}
	
	@Override
	protected OldSequenceClusterMatchTracklet createObjectInner(final Activity 
										activity) throws java.lang.InterruptedException {
		// This class adds no instance fields, so the superclass copy is the whole copy.
		final OldSequenceClusterMatchTracklet trg = new OldSequenceClusterMatchTracklet();
		super.copyFields(trg);
		return trg;
	}
	
	@Override
	public TrackSession<?> createTrackSession(final Executor executor, 
													final Granularity granularity) {
		// No session is offered: any executor and granularity give UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Each cursor takes its own iterator when it is created, so items follow the match list's
	 * iteration order. close has nothing to release.
	 */
	public TrackCursor<ScatteredLocalAlignment> getCursor() {
		return new TrackCursor<ScatteredLocalAlignment>() {

			private final Iterator<ScatteredLocalAlignment> it = asMatchList().iterator();

			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public TrackItem<ScatteredLocalAlignment> next() {
				// The alignment is captured as a final local, so each TrackItem keeps its own
				// alignment after the iterator moves on.
				final ScatteredLocalAlignment sla = it.next();
				return new TrackItem<ScatteredLocalAlignment>() {

					@Override
					public ScatteredLocalAlignment get() {
						return sla;
					}

					@Override
					public int getStart() {
						// Start and end are read from the alignment on every call, not cached.
						return sla.getMainStartPosition();
					}

					@Override
					public int getEnd() {
						return sla.getMainEndPosition();
					}

					public Tracklet<ScatteredLocalAlignment> getTracklet() {
						return OldSequenceClusterMatchTracklet.this;
					}
				};
			}

			@Override
			public void close() {
			}
			
		};
	}

	public String getClassKey() {
		// Set once in the static initializer, so every instance returns the same interned string.
		return strings[0];
	}
	
	/**
	 * Private, so in this file instances come only from createObjectInner and the resolvable.
	 */
	private OldSequenceClusterMatchTracklet() {}
	
	public void restoreState(Object ob) throws ObjectStreamException {
		// Throws ClassCastException for any other value type. Only superclass state is restored,
		// because writeReplace stores nothing else.
		final SequenceClusterMatchTrackletValue ost = (SequenceClusterMatchTrackletValue)ob;
		super.restoreStateAbstractClcObjectTracklet(ost);
	}
	
	@Override
	public Object writeReplace() throws ObjectStreamException {
		// The value object is new for each call and gets only the superclass fields.
		final SequenceClusterMatchTrackletValue ost = 
						new SequenceClusterMatchTrackletValue();              
		super.writeReplaceAbstractClcObjectTracklet(ost);
		return ost;
	}
	
	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String decode(final String encoded) {
		// Each character is XORed with one of five keys chosen by its index mod 5. For example,
		// index 7 gives 7 % 5 = 2 and uses key 107. XOR is its own inverse, so decoding twice
		// returns the input.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 44;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static final String[] strings;
	
	static {
				// strings must be filled before resolvable is built or any instance method runs;
				// doing both here in the static initializer ensures that.
				final String[] _strings = new String[2];
				_strings[0] = decode("");
				_strings[1] = decode("");
		strings = _strings;
		// The resolvable names the value class and returns a fresh instance from the private
		// constructor. Its state is not set here.
		resolvable = new Resolvable() 
		{
			@Override
			public Class<?> getValueObjectClass() {
				return SequenceClusterMatchTrackletValue.class;
			}
			@Override
			public Replaceable getReplaceable() {
				return new OldSequenceClusterMatchTracklet();
			}
		};
		
	}
}
