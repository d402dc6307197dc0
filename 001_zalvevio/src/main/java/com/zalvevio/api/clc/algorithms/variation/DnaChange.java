package com.zalvevio.api.clc.algorithms.variation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.DnaChangeValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.List;

/**
 * The effect of a variant on one transcript (coding region), written in the
 * coding DNA notation of the variation nomenclature, e.g. "CDS1:c.76A>T",
 * "c.76+1_76+2insGA", "c.77-2delA" or "c.10_12delinsTT". A position is an
 * offset in the spliced transcript (0-based, shown 1-based) plus, for a
 * position in an intron, the distance to the nearest exon (negative before
 * it, positive after it). Residues are indices into the DNA alphabet.
 */
public final class DnaChange implements Replaceable {

	private static final long serialVersionUID = 1L;

	private static final Alphabet DNA = AlphabetTools.getDnaAlphabet();

	enum Type {
		INSERTION, DELETION, INDEL
	}

	private Type type;
	private String label;
	private int firstExonPosition;
	private int firstIntronOffset;
	private int lastExonPosition;
	private int lastIntronOffset;
	private byte[] referenceResidues;
	private byte[] alleleResidues;

	/**
	 * For restoring a saved change only.
	 */
	public DnaChange() {
	}

	private DnaChange(Type type, String label, int firstExonPosition, int firstIntronOffset, int lastExonPosition,
			int lastIntronOffset, byte[] referenceResidues, byte[] alleleResidues) {
		this.type = type;
		this.label = label;
		this.firstExonPosition = firstExonPosition;
		this.firstIntronOffset = firstIntronOffset;
		this.lastExonPosition = lastExonPosition;
		this.lastIntronOffset = lastIntronOffset;
		this.referenceResidues = referenceResidues;
		this.alleleResidues = alleleResidues;
	}

	/**
	 * Residues are inserted between the two given positions.
	 */
	public static DnaChange createIntronInsertion(String label, int beforeExonPosition, int beforeIntronOffset,
			int afterExonPosition, int afterIntronOffset, byte[] inserted) {
		// An insertion has no reference residues. Both flanking positions are always written, even
		// when they are the same.
		return new DnaChange(Type.INSERTION, label, beforeExonPosition, beforeIntronOffset, afterExonPosition,
				afterIntronOffset, new byte[0], inserted.clone());
	}

	/**
	 * The residues from the first to the last given position are deleted.
	 */
	public static DnaChange createIntronDeletion(String label, int firstExonPosition, int firstIntronOffset,
			int lastExonPosition, int lastIntronOffset, byte[] deleted) {
		// The deleted residues are copied; the caller's array is not kept.
		return new DnaChange(Type.DELETION, label, firstExonPosition, firstIntronOffset, lastExonPosition,
				lastIntronOffset, deleted.clone(), new byte[0]);
	}

	/**
	 * The residues from the first to the last given position are replaced (a
	 * substitution when both are single residues).
	 */
	public static DnaChange createIntronIndel(String label, int firstExonPosition, int firstIntronOffset,
			int lastExonPosition, int lastIntronOffset, byte[] reference, byte[] allele) {
		// Both arrays are copied; the caller's arrays are not kept.
		return new DnaChange(Type.INDEL, label, firstExonPosition, firstIntronOffset, lastExonPosition,
				lastIntronOffset, reference.clone(), allele.clone());
	}

	/**
	 * @return true when the transcript is changed (a replacement by the same
	 *         residues is no change)
	 */
	private boolean isChange() {
		// There is no no-change type. A replacement by equal residues, an empty insertion and an
		// empty deletion make no change.
		switch (type) {
		case INSERTION:
			return alleleResidues.length > 0;
		case DELETION:
			return referenceResidues.length > 0;
		default:
			return !Arrays.equals(referenceResidues, alleleResidues);
		}
	}

	/**
	 * @return true when at least one of the changes changes its transcript
	 */
	public static boolean hasChange(List<DnaChange> changes) {
		// An empty list has no change.
		for (DnaChange change : changes) {
			if (change.isChange()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the changes in the nomenclature, separated by ", "
	 */
	public static String toUserString(List<DnaChange> changes) {
		// An empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (DnaChange change : changes) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(change.toUserString());
		}
		return sb.toString();
	}

	private String toUserString() {
		StringBuilder sb = new StringBuilder();
		// A null or empty label adds no prefix.
		if (label != null && label.length() > 0) {
			sb.append(label).append(':');
		}
		sb.append("c.");
		final String first = position(firstExonPosition, firstIntronOffset);
		final String last = position(lastExonPosition, lastIntronOffset);
		// A single position is written once: "77-2" rather than "77-2_77-2".
		final String range = first.equals(last) ? first : first + "_" + last;
		switch (type) {
		case INSERTION:
			// The two positions are written as given, as in "c.76+1_76+2insGA".
			sb.append(first).append('_').append(last).append("ins").append(residues(alleleResidues));
			break;
		case DELETION:
			sb.append(range).append("del").append(residues(referenceResidues));
			break;
		default:
			if (referenceResidues.length == 1 && alleleResidues.length == 1) {
				// A single residue for a single residue writes "76A>T"; an unchanged one writes
				// "76A=".
				sb.append(first).append(residues(referenceResidues));
				if (referenceResidues[0] == alleleResidues[0]) {
					sb.append('=');
				} else {
					sb.append('>').append(residues(alleleResidues));
				}
			} else if (Arrays.equals(referenceResidues, alleleResidues)) {
				sb.append(range).append('=');
			} else {
				// Other replacements write the range, then the new residues, as in
				// "c.10_12delinsTT".
				sb.append(range).append("delins").append(residues(alleleResidues));
			}
			break;
		}
		return sb.toString();
	}

	/**
	 * @return the 1-based transcript position, with "+n" or "-n" for a
	 *         position in an intron
	 */
	static String position(int exonPosition, int intronOffset) {
		// (75, 0) gives "76", (75, 1) gives "76+1" and (76, -2) gives "77-2". A negative offset
		// brings its own minus sign.
		String s = Integer.toString(exonPosition + 1);
		if (intronOffset > 0) {
			return s + "+" + intronOffset;
		}
		if (intronOffset < 0) {
			return s + intronOffset;
		}
		return s;
	}

	private static String residues(byte[] residues) {
		// Each residue index becomes its character in the DNA alphabet.
		return new String(DNA.getCharNames(residues));
	}

	@Override
	public String toString() {
		return toUserString();
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		// The arrays go to the value object as they are, not copied.
		DnaChangeValue v = new DnaChangeValue();
		v.type = type.name();
		v.label = label;
		v.firstExonPosition = firstExonPosition;
		v.firstIntronOffset = firstIntronOffset;
		v.lastExonPosition = lastExonPosition;
		v.lastIntronOffset = lastIntronOffset;
		v.referenceResidues = referenceResidues;
		v.alleleResidues = alleleResidues;
		return v;
	}

	@Override
	public void restoreState(Object value) throws ObjectStreamException {
		DnaChangeValue v = (DnaChangeValue) value;
		// The type is saved by its constant name, so renaming a Type constant makes valueOf throw
		// for changes saved before.
		type = Type.valueOf(v.type);
		label = v.label;
		firstExonPosition = v.firstExonPosition;
		firstIntronOffset = v.firstIntronOffset;
		lastExonPosition = v.lastExonPosition;
		lastIntronOffset = v.lastIntronOffset;
		referenceResidues = v.referenceResidues;
		alleleResidues = v.alleleResidues;
	}
}
