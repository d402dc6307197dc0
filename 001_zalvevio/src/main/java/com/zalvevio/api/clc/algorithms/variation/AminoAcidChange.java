package com.zalvevio.api.clc.algorithms.variation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.AminoAcidChangeValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.List;

/**
 * The effect of a variant on one protein (coding region), written in the
 * protein notation of the variation nomenclature, e.g. "CDS1:p.Arg12Gly",
 * "p.Lys2_Met3insGlnSer", "p.Cys28del", "p.Arg97fs" or "p.=" for no change.
 * Residues are indices into the protein alphabet; positions are 0-based amino
 * acid offsets in the protein and shown 1-based.
 */
public final class AminoAcidChange implements Replaceable {

	private static final long serialVersionUID = 1L;

	public static boolean flag;

	private static final Alphabet PROTEIN = AlphabetTools.getProteinAlphabet();

	enum Type {
		NO_CHANGE, FRAME_SHIFT, INSERTION, DELETION, INDEL
	}

	private Type type;
	private String label;
	private int position;
	/** The reference residues; for an insertion the residues before and after it. */
	private byte[] referenceResidues;
	/** The residues of the allele (inserted or replacing). */
	private byte[] alleleResidues;

	/**
	 * For restoring a saved change only.
	 */
	public AminoAcidChange() {
	}

	private AminoAcidChange(Type type, String label, int position, byte[] referenceResidues, byte[] alleleResidues) {
		this.type = type;
		this.label = label;
		this.position = position;
		this.referenceResidues = referenceResidues;
		this.alleleResidues = alleleResidues;
	}

	/**
	 * The variant does not change the protein.
	 */
	public static AminoAcidChange createNoChange(String label) {
		// The position -1 is never shown: no change is written as "p.=" alone.
		return new AminoAcidChange(Type.NO_CHANGE, label, -1, new byte[0], new byte[0]);
	}

	/**
	 * The variant shifts the reading frame from the given amino acid on.
	 */
	public static AminoAcidChange createFrameShift(String label, int position, byte aminoAcid) {
		// The one reference residue is the first changed amino acid, written as in "p.Arg97fs".
		return new AminoAcidChange(Type.FRAME_SHIFT, label, position, new byte[] { aminoAcid }, new byte[0]);
	}

	/**
	 * Residues are inserted between the amino acid at the position and the
	 * next one.
	 */
	public static AminoAcidChange createInsertion(String label, int position, byte before, byte after, byte[] inserted) {
		// The inserted residues are copied, so later changes to the caller's array do not reach
		// the change. Position 1 with Lys and Met writes "p.Lys2_Met3ins...".
		return new AminoAcidChange(Type.INSERTION, label, position, new byte[] { before, after }, inserted.clone());
	}

	/**
	 * The residues from the position on are deleted.
	 */
	public static AminoAcidChange createDeletion(String label, int position, byte[] deleted) {
		// The deleted residues are copied; the caller's array is not kept.
		return new AminoAcidChange(Type.DELETION, label, position, deleted.clone(), new byte[0]);
	}

	/**
	 * The residues from the position on are replaced by others (a
	 * substitution when both are single residues).
	 */
	public static AminoAcidChange createIndel(String label, int position, byte[] reference, byte[] allele) {
		// Both arrays are copied; the caller's arrays are not kept.
		return new AminoAcidChange(Type.INDEL, label, position, reference.clone(), allele.clone());
	}

	/**
	 * @return true when the protein is changed (a replacement by the same
	 *         residues is no change)
	 */
	private boolean isChange() {
		// A frame shift always counts as a change. An empty insertion or deletion does not.
		switch (type) {
		case NO_CHANGE:
			return false;
		case INDEL:
			return !Arrays.equals(referenceResidues, alleleResidues);
		case INSERTION:
			return alleleResidues.length > 0;
		case DELETION:
			return referenceResidues.length > 0;
		default:
			return true;
		}
	}

	/**
	 * @return true when at least one of the changes changes its protein
	 */
	public static boolean hasChange(List<AminoAcidChange> changes) {
		// An empty list has no change.
		for (AminoAcidChange change : changes) {
			if (change.isChange()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the changes in the nomenclature, separated by ", "
	 */
	public static String toUserString(List<AminoAcidChange> changes) {
		// An empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (AminoAcidChange change : changes) {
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
		sb.append("p.");
		switch (type) {
		case NO_CHANGE:
			sb.append('=');
			break;
		case FRAME_SHIFT:
			// Positions are stored 0-based and written 1-based: position 96 writes "97".
			sb.append(name(referenceResidues[0])).append(position + 1).append("fs");
			break;
		case INSERTION:
			sb.append(name(referenceResidues[0])).append(position + 1).append('_')
					.append(name(referenceResidues[1])).append(position + 2).append("ins").append(names(alleleResidues));
			break;
		case DELETION:
			appendRange(sb, referenceResidues);
			sb.append("del");
			break;
		default:
			// A single residue for a single residue is a substitution: position 11 with Arg to Gly
			// writes "Arg12Gly", and Arg to Arg writes "Arg12=".
			if (referenceResidues.length == 1 && alleleResidues.length == 1) {
				sb.append(name(referenceResidues[0])).append(position + 1);
				sb.append(referenceResidues[0] == alleleResidues[0] ? "=" : name(alleleResidues[0]));
			} else if (Arrays.equals(referenceResidues, alleleResidues)) {
				appendRange(sb, referenceResidues);
				sb.append('=');
			} else {
				appendRange(sb, referenceResidues);
				sb.append("delins").append(names(alleleResidues));
			}
			break;
		}
		return sb.toString();
	}

	/** Appends the first (and last) of the residues with their positions. */
	private void appendRange(StringBuilder sb, byte[] residues) {
		// Without residues only the position is written.
		if (residues.length == 0) {
			sb.append(position + 1);
			return;
		}
		sb.append(name(residues[0])).append(position + 1);
		if (residues.length > 1) {
			// The last residue is at position + length when 1-based. For example, position 27 with
			// three residues writes the first at 28 and the last at 30.
			sb.append('_').append(name(residues[residues.length - 1])).append(position + residues.length);
		}
	}

	private static String name(byte residue) {
		// The residue is an index into the protein alphabet; the symbol's short name is written.
		return PROTEIN.getSymbol(residue).getShortName();
	}

	private static String names(byte[] residues) {
		StringBuilder sb = new StringBuilder();
		for (byte residue : residues) {
			sb.append(name(residue));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toUserString();
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		// The arrays go to the value object as they are, not copied.
		AminoAcidChangeValue v = new AminoAcidChangeValue();
		v.type = type.name();
		v.label = label;
		v.position = position;
		v.referenceResidues = referenceResidues;
		v.alleleResidues = alleleResidues;
		return v;
	}

	@Override
	public void restoreState(Object value) throws ObjectStreamException {
		AminoAcidChangeValue v = (AminoAcidChangeValue) value;
		// The type is saved by its constant name, so renaming a Type constant makes valueOf throw
		// for changes saved before.
		type = Type.valueOf(v.type);
		label = v.label;
		position = v.position;
		referenceResidues = v.referenceResidues;
		alleleResidues = v.alleleResidues;
	}
}
