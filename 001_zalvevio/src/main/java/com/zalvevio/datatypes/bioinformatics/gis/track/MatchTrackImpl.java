/*
 * Exposes a genome-wide track of read alignments, one match tracklet per chromosome, as a
 * ReadMapping, so code that works on per-chromosome match lists can use it. The view built by
 * asReadMapping holds no state of its own: each call goes back to the track's genome and looks up
 * the tracklet for the chromosome at the given index. Persistence goes through MatchTrackValue:
 * writeReplace fills a fresh value from the abstract track's fields, and restoreState refills a
 * blank instance from one. Copies are made the same way, from the private constructor and
 * copyFields.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListSession;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMapping;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMappingObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class MatchTrackImpl extends AbstractTrack<ScatteredLocalAlignment> implements MatchTrack, Replaceable {

	private static final long serialVersionUID = 1L;

	/**
	 * On reading, getReplaceable gives a blank track from the private constructor; its fields are
	 * filled only when restoreState is then called with a MatchTrackValue, the class named by
	 * getValueObjectClass.
	 */
	public static final Resolvable resolvable = new Resolvable() {
		@Override
		public Replaceable getReplaceable() {
			return new MatchTrackImpl();
		}

		@Override
		public Class<?> getValueObjectClass() {
			return MatchTrackValue.class;
		}
	};

	public String getClassKey() {
		return classKey;
	}

	@Override
	public MatchTracklet getTracklet(Chromosome chromosome) {
		// Casts whatever the abstract track holds for the chromosome, so a tracklet that is not a
		// MatchTracklet fails here with ClassCastException.
		return (MatchTracklet) getTrackletFor(chromosome);
	}

	public SymbolSource getReferenceSequence(Chromosome chromosome) {
		return ((MatchTracklet) getTrackletFor(chromosome)).getReferenceSequence();
	}

	@Override
	public ReadMapping asReadMapping() {
		// In every indexed method of this view, i is a chromosome index into the genome, from 0 to
		// the genome size minus 1.
		return new ReadMapping() {

			@Override
			public int size() {
				return MatchTrackImpl.this.getGenome().size();
			}

			public long getReadCount() {
				// Summed in a long so the total across many chromosomes does not wrap; a genome
				// with no chromosomes gives 0.
				long result = 0;
				for (Chromosome chromosome : MatchTrackImpl.this.getGenome()) {
					result += MatchTrackImpl.this.getTracklet(chromosome).asMatchList().getReadCount();
				}
				return result;
			}

			public boolean isDeNovo() {
				// Always reports a mapping against a reference, never a de novo one.
				return false;
			}

			public ClcObject getObject(int i) {
				// The check runs first so a bad i fails with a message giving i and the genome
				// size, before any genome lookup.
				checkIndex(i);
				return MatchTrackImpl.this.getTracklet(MatchTrackImpl.this.getGenome().chromosome(i));
			}

			@Override
			public MatchList getMatchList(int i) {
				checkIndex(i);
				return MatchTrackImpl.this.getTracklet(MatchTrackImpl.this.getGenome().chromosome(i)).asMatchList();
			}

			@Override
			public SymbolSource getMainSequence(int i) {
				checkIndex(i);
				return MatchTrackImpl.this.getTracklet(MatchTrackImpl.this.getGenome().chromosome(i)).getReferenceSequence();
			}

			public Chromosome getChromosome(int i) {
				// Unlike the other indexed methods this calls no checkIndex, so an out-of-range i
				// is left to the genome's own chromosome(i).
				return MatchTrackImpl.this.getGenome().chromosome(i);
			}

			@Override
			public boolean isBasedOnPairedData() {
				for (Chromosome chromosome : MatchTrackImpl.this.getGenome()) {
					MatchList matches = MatchTrackImpl.this.getTracklet(chromosome).asMatchList();
					// Returns true at the first chromosome whose match list passes either test,
					// the statistics holding the annotation key readMappingStrings[0] or a grouped
					// regular sequence count above 0 for group argument 2; a genome where no
					// chromosome passes gives false.
					if (matches.getStatistics().getAnnotationKeys().contains(readMappingStrings[0])) {
						return true;
					}
					if (matches.getBasicSequenceAccessor().getGroupedBasicSequenceCount(SequenceType.REGULAR, 2) > 0) {
						return true;
					}
				}
				return false;
			}

			public ReadMappingObject getObject() {
				// The outer track is the ReadMappingObject this view was built from.
				return MatchTrackImpl.this;
			}

			private void checkIndex(int i) {
				int size = MatchTrackImpl.this.getGenome().size();
				if (i < 0 || i >= size) {
					// For i = 5 on a 3-chromosome genome the message is readMappingStrings[2],
					// then 5, then readMappingStrings[1], then 3.
					throw new IndexOutOfBoundsException(readMappingStrings[2] + i + readMappingStrings[1] + size + "");
				}
			}
		};
	}

	/**
	 * Create a new Track for the given {@link Genome}.
	 * 
	 * @param genome
	 */
	MatchTrackImpl(Genome genome) {
		// Package-private, so tracks for a genome are created only from within this package; the
		// abstract track keeps the genome.
		super(genome);
	}

	@Override
	protected Track<ScatteredLocalAlignment> createObjectInner(Activity progress) throws InterruptedException {
		MatchTrackImpl ret = new MatchTrackImpl();

		// The abstract track copies its fields onto the blank instance; this class adds no fields
		// of its own.
		super.copyFields(ret);

		return ret;
	}

	private MatchTrackImpl() {
		// NOOP
	}

	public void restoreState(Object state) throws ObjectStreamException {
		// A state of any type other than MatchTrackValue fails here with ClassCastException.
		super.restoreStateAbstractTrack((MatchTrackValue) state);
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		// Java serialization writes this value object in place of the track; it carries only the
		// abstract track's fields.
		MatchTrackValue ret = new MatchTrackValue();
		super.writeReplaceAbstractTrack(ret);
		return ret;
	}

	@Override
	public int size() {
		// Builds a fresh view each call; the result is the number of chromosomes in the genome.
		return asReadMapping().size();
	}

	@Deprecated
	public MatchListSession getMatchListSession(int i) throws IndexOutOfBoundsException {
		ReadMapping mapping = asReadMapping();
		// getMatchList checks i first, so an out-of-range index throws IndexOutOfBoundsException
		// before the session is built.
		return MatchListSession.forMatchList(mapping.getMatchList(i), mapping.getMainSequence(i));
	}

	// Strings are stored XOR-scrambled with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 62;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so each decoded constant shares one instance with any equal string.
		return new String(chars).intern();
	}

	// Same scrambling as decode, with the key used by the read mapping strings.
	private static String decodeReadMappingString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 27;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Differs from decode only in its five key values.
		return new String(chars).intern();
	}

	private static final String classKey = decode("");

	/**
	 * Decoded once when the class loads: index 0 is the annotation key tested in
	 * isBasedOnPairedData, and 2 and 1 are the pieces around the index and size in the checkIndex
	 * message.
	 */
	private static final String[] readMappingStrings = {
			decodeReadMappingString(""),
			decodeReadMappingString(""),
			decodeReadMappingString("") };
}
