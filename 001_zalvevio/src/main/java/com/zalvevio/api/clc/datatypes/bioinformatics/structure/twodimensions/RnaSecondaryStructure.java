package com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.RnaSecondaryStructureValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * An RNA secondary structure shown in a table cell: the residues and the {@link BasePair}s between
 * them.
 */
public class RnaSecondaryStructure implements Replaceable {

	private static final long serialVersionUID = 7560937812004526011L;

	public static boolean rnaSecondaryStructureFlag;

	private String residues;
	private List<BasePair> basePairs = new ArrayList<BasePair>();

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	public RnaSecondaryStructure() {
	}

	public Object writeReplace() throws ObjectStreamException {
		RnaSecondaryStructureValue value = new RnaSecondaryStructureValue();
		value.residues = residues;
		/* the positions of the pairs one after the other, p1 and p2 of each */
		int[] positions = new int[basePairs.size() * 2];
		// Pairs (3, 10) and (4, 9) are written as [3, 10, 4, 9].
		for (int i = 0; i < basePairs.size(); i++) {
			positions[2 * i] = basePairs.get(i).p1;
			positions[2 * i + 1] = basePairs.get(i).p2;
		}
		value.basePairs = positions;
		return value;
	}

	public void restoreState(Object object) throws ObjectStreamException {
		RnaSecondaryStructureValue value = (RnaSecondaryStructureValue) object;
		residues = value.residues;
		basePairs = new ArrayList<BasePair>();
		if (value.basePairs != null) {
			// The loop stops when no full pair is left, so a trailing odd element is dropped.
			for (int i = 0; i + 1 < value.basePairs.length; i += 2) {
				int p1 = value.basePairs[i];
				int p2 = value.basePairs[i + 1];
				// The residue letters are read from the residues set above, so residues must be
				// restored before the pairs.
				basePairs.add(new BasePair(p1, p2, residueAt(p1), residueAt(p2)));
			}
		}
	}

	private char residueAt(int position) {
		// A null residue string or a position outside it gives a space, not an exception.
		return residues != null && position >= 0 && position < residues.length() ? residues.charAt(position) : ' ';
	}
}
