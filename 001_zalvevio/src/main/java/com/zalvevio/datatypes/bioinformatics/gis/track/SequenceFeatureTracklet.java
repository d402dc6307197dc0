/*
 * Exposes the features of a referenced Sequence as one tracklet of a FeatureTrack, offering track
 * sessions, a cursor, a feature count and an iterable. Sessions and counts take their feature
 * types from getFeatureTypes, which uses the sequence's own types only when ControlFlags.mode is 0
 * and there is no containing track. For persistence, writeReplace fills a
 * SequenceFeatureTrackletValue from the inherited fields. restoreState reads one back into a blank
 * instance that the resolvable supplies.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.FeatureSourceTrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackletTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureIterable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceFeatureTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Set;
import java.util.concurrent.Executor;

final class SequenceFeatureTracklet extends AbstractClcObjectTracklet<Feature> implements Replaceable, FeatureTracklet {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Pairs SequenceFeatureTrackletValue with a fresh instance from the private constructor, whose
	 * state restoreState then fills.
	 */
	public static final Resolvable resolvable = new Resolvable() {
		
		@Override
		public Replaceable getReplaceable() {
			return new SequenceFeatureTracklet();
		}

		@Override
		public Class<?> getValueObjectClass() {
			return SequenceFeatureTrackletValue.class;
		}
	};
	
	/**
	 * Index 0 is the message getCursor throws and index 1 is the class key.
	 */
	private static final String[] encodedStrings;
	
	static {
		// string constants are stored XOR-scrambled with a five-value key
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		// Each character is XORed in place with the key chosen by its position modulo 5, so
		// positions 0, 5 and 10 share one key and position 7 uses the case 2 key; each result is
		// interned.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				switch (position % 5) {
					case 0:
						key = 94;
						break;
					case 1:
						key = 81;
						break;
					case 2:
						key = 113;
						break;
					case 3:
						key = 124;
						break;
					default:
						key = 89;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		encodedStrings = decoded;
	}
	
	@Override
	public String getSizeDescription() {
		return TrackletTools.getDefaultSizeDescription(this);		
	}	
	
	@Override
	public FeatureTrack getTrack() {
		// The container is cast, so a container that is not a FeatureTrack fails with
		// ClassCastException, while a null container yields null.
		return (FeatureTrack) super.getContainerObject();
	}
	
	@Override
	protected SequenceFeatureTracklet createObjectInner(Activity parent) throws InterruptedException {
		SequenceFeatureTracklet ret = new SequenceFeatureTracklet();
		// copyFields carries over the inherited tracklet state; this class has no fields of its
		// own to add.
		super.copyFields(ret);
		return ret;
	}

	public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
		
		boolean check = ControlFlags.mode != 0;
		
		Sequence sequence = (Sequence) this.getReferencedObject();
		// Throws lengthChanged when ControlFlags.mode is nonzero or when the sequence length
		// differs from this tracklet's length, so a session is built only in mode 0 with matching
		// lengths.
		if (check || sequence.getLength() != this.getLength()) throw TrackDataAccessException.lengthChanged(sequence);
		
		// Granularity ONE gets a per-feature session; any other granularity gets a
		// FeatureCountTrackSession, which is also given the granularity.
		if (Granularity.ONE == granularity) return new FeatureTrackSessionImpl(executor, sequence, this.getFeatureTypes(), this);
		return new FeatureCountTrackSession(executor, sequence, this.getFeatureTypes(), this, granularity);
	}

	
	private Set<String> getFeatureTypes() {
		FeatureTrack track = this.getTrack();
		// Uses the sequence's feature types only in mode 0 without a containing track; in every
		// other case the track's types are used.
		if (ControlFlags.mode == 0 && track == null) {
			return ((Sequence) this.getReferencedObject()).getFeatureTypes();
		} else {
			return track.getFeatureTypes();	
		}
	}	

	public Integer getFeatureCountIfKnown() {
		Sequence sequence = (Sequence) this.getReferencedObject();		
		// Counts features of the selected types over the range from 0 to the chromosome's length,
		// returning whatever the sequence reports for that range.
		return sequence.getFeatureCount(
				this.getFeatureTypes(), 
				0, 
				this.getChromosome().getLength()
		);
	}


	public String getClassKey() {return encodedStrings[1];}

	private SequenceFeatureTracklet() {}

	/**
	 * Expects a SequenceFeatureTrackletValue, the same type writeReplace produces; any other state
	 * fails the cast.
	 */
	public void restoreState(Object state) throws ObjectStreamException {
		super.restoreStateAbstractClcObjectTracklet((SequenceFeatureTrackletValue) state);
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		SequenceFeatureTrackletValue sv = new SequenceFeatureTrackletValue();
		super.writeReplaceAbstractClcObjectTracklet(sv);
		return sv;
	}

	@Override
	public TrackCursor<Feature> getCursor() {
		
		FeatureTrack track = this.getTrack();
		Object sourceObject = track;
		// In mode 0 a missing track throws IllegalStateException and features are read from the
		// referenced sequence; in any other mode the track itself is cast to FeatureSource.
		if (ControlFlags.mode == 0) {
			if (track == null) {
				throw new IllegalStateException(encodedStrings[0]);
			}
			sourceObject = getReferencedObject();
		}
		
		FeatureSource source = (FeatureSource) sourceObject;
		// The feature types here always come from the track, unlike getFeatureTypes, which can
		// fall back to the sequence.
		return new FeatureSourceTrackCursor(source, track.getFeatureTypes(), this);
	}


	/**
	 * Returns the referenced object cast to Sequence, so the iterable is the sequence itself with
	 * no filtering by feature type.
	 */
	@Override
	public FeatureIterable asFeatureIterable() {
		// convenience
		return (Sequence) this.getReferencedObject();
	}
}
