package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionFragmentValue;

import java.io.ObjectStreamException;

/**
 * A fragment of a sequence cut by restriction enzymes: the cut positions at its two ends (the end
 * may lie before the start when the fragment runs over the origin of a circular sequence) and the
 * enzymes cutting there.
 */
public class RestrictionFragment implements Replaceable {
	/**
	 * The persisted form is a RestrictionFragmentValue; writeReplace and restoreState must copy
	 * the same four fields.
	 */
	private static final long serialVersionUID = -6035627208307384218L;

	private int regionStart;
	private int regionEnd;
	private String leftEndEnzyme;
	private String rightEndEnzyme;

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	public RestrictionFragment() {
	}

	public RestrictionFragment(int regionStart, int regionEnd, String leftEndEnzyme, String rightEndEnzyme) {
		this.regionStart = regionStart;
		this.regionEnd = regionEnd;
		this.leftEndEnzyme = leftEndEnzyme;
		this.rightEndEnzyme = rightEndEnzyme;
	}

	public int getRegionStart() {
		return regionStart;
	}

	public int getRegionEnd() {
		return regionEnd;
	}

	/**
	 * @return the number of residues between the two cuts, for a fragment not running over the origin
	 */
	public int getRegionLength() {
		// For 10..25 this gives 15. For a fragment over the origin, such as 90..10, it is negative
		// (-80). The fragment table computes the wrapped length itself.
		return regionEnd - regionStart;
	}

	/**
	 * @return the smaller of the two cut positions
	 */
	public int getMinCutPos() {
		// For a fragment over the origin this is the end position.
		return Math.min(regionStart, regionEnd);
	}

	/**
	 * @return the name of the enzyme cutting at the start of the fragment
	 */
	public String getLeftEndEnzyme() {
		return leftEndEnzyme;
	}

	/**
	 * @return the name of the enzyme cutting at the end of the fragment
	 */
	public String getRightEndEnzyme() {
		return rightEndEnzyme;
	}

	public Object writeReplace() throws ObjectStreamException {
		RestrictionFragmentValue value = new RestrictionFragmentValue();
		value.regionStart = regionStart;
		value.regionEnd = regionEnd;
		value.leftEndEnzyme = leftEndEnzyme;
		value.rightEndEnzyme = rightEndEnzyme;
		return value;
	}

	public void restoreState(Object object) throws ObjectStreamException {
		// Anything but a RestrictionFragmentValue fails with a ClassCastException.
		RestrictionFragmentValue value = (RestrictionFragmentValue) object;
		regionStart = value.regionStart;
		regionEnd = value.regionEnd;
		leftEndEnzyme = value.leftEndEnzyme;
		rightEndEnzyme = value.rightEndEnzyme;
	}

	@Override
	public String toString() {
		// For example "EcoRI 10..25 BamHI".
		return leftEndEnzyme + " " + regionStart + ".." + regionEnd + " " + rightEndEnzyme;
	}
}
