package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopBasePairRnaStructureElementValue;

import javax.swing.Icon;

/**
 * The free energy of a helix branching off a multi loop, placed at the base pair that opens the
 * helix (the pair at its first and last position).
 */
public final class MultiLoopBasePairRnaStructureElement extends AbstractRnaStructureElement implements AtomicRnaStructureElement, Colocatable {

	/**
	 * Persisted through MultiLoopBasePairRnaStructureElementValue (see writeReplace), so this id
	 * is kept with the class.
	 */
	private static final long serialVersionUID = -2806612693364532740L;

	/**
	 * @param energyContribution the free energy the helix adds to the multi loop
	 * @param firstPosition the 5' position of the base pair opening the helix
	 * @param lastPosition the 3' position of the base pair opening the helix
	 */
	public MultiLoopBasePairRnaStructureElement(int energyContribution, int firstPosition, int lastPosition) {
		// The two positions are stored in the order given. The getters below sort them, so a pair
		// passed 3' first still reads 5' first.
		super(energyContribution, new int[] { firstPosition, lastPosition });
	}

	/**
	 * Used only by clone.
	 */
	private MultiLoopBasePairRnaStructureElement(MultiLoopBasePairRnaStructureElement e) {
		super(e);
	}

	/**
	 * Holds no positions until restoreState fills them.
	 */
	@Deprecated
	public MultiLoopBasePairRnaStructureElement() {
	}

	@Override
	public Object clone() {
		return new MultiLoopBasePairRnaStructureElement(this);
	}

	public int getFirstPosition() {
		// Positions stored as {40, 12} give 12 here and 40 from getLastPosition.
		return Math.min(getPositions()[0], getPositions()[1]);
	}

	public int getLastPosition() {
		return Math.max(getPositions()[0], getPositions()[1]);
	}

	public Region getRegion() {
		// The end is one past the last position, so both nucleotides of the pair are covered: 12
		// and 40 give 12 to 41.
		return new Region(getFirstPosition(), getLastPosition() + 1);
	}

	/**
	 * Colocates with the base pair at the first position.
	 */
	public void addReferenceToStructureLists(RnaStructureElement[] first, RnaStructureElement[] second, RnaStructureElement[] third) {
		// Only the first list is written, at the 5' position. The other two lists are left
		// untouched.
		setAtResiduePosition(first, getFirstPosition(), CollisionMode.COLOCATE_OR_FAIL);
	}

	public String getEnergyContributionForColocation(Colocation colocation, Sequence sequence) {
		return "" + RnaStructure.formatEnergy(getEnergyContribution());
	}

	public String getDescription() {
		return "";
	}

	public String getEnergyContributionDescription(Sequence sequence) {
		// Positions are shown one-based: 12 and 40 are written as "13-41".
		return "" + getSymbolPairString(sequence, getFirstPosition(), getLastPosition(), "-") + ""
				+ (getFirstPosition() + 1) + "-" + (getLastPosition() + 1) + ": " + RnaStructure.formatEnergy(getEnergyContribution());
	}

	public Icon getIcon() {
		return null;
	}

	@Override
	public String toString() {
		return "" + super.toString();
	}

	@Override
	@Deprecated
	public Object writeReplace() {
		MultiLoopBasePairRnaStructureElementValue v = new MultiLoopBasePairRnaStructureElementValue();
		super.writeReplace(v);
		return v;
	}

	@Deprecated
	public void restoreState(Object o) {
		super.restoreState((MultiLoopBasePairRnaStructureElementValue) o);
	}
}
