package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopMinimumRnaStructureElementValue;

import javax.swing.Icon;

/**
 * The free energy of a multi loop, closed by the base pair at its first and last position. In a
 * {@link RnaStructure} it is replaced by a {@link MultiLoopMinimumRnaStructureElementDecorator},
 * which places it at its closing base pair.
 */
public final class MultiLoopMinimumRnaStructureElement extends AbstractRnaStructureElement implements AtomicRnaStructureElement {

	/**
	 * Persisted through MultiLoopMinimumRnaStructureElementValue, so this id is kept with the
	 * class.
	 */
	private static final long serialVersionUID = 5829617520357004125L;

	/**
	 * @param energyContribution the free energy of the multi loop
	 * @param firstPosition the 5' position of the closing base pair
	 * @param lastPosition the 3' position of the closing base pair
	 */
	public MultiLoopMinimumRnaStructureElement(int energyContribution, int firstPosition, int lastPosition) {
		// Stored in the order given; the getters sort them.
		super(energyContribution, new int[] { firstPosition, lastPosition });
	}

	/**
	 * Used only by clone.
	 */
	private MultiLoopMinimumRnaStructureElement(MultiLoopMinimumRnaStructureElement e) {
		super(e);
	}

	/**
	 * Holds no positions until restoreState fills them.
	 */
	@Deprecated
	public MultiLoopMinimumRnaStructureElement() {
	}

	@Override
	public Object clone() {
		return new MultiLoopMinimumRnaStructureElement(this);
	}

	/**
	 * @return the 5' position of the closing base pair
	 */
	public int getFirstPosition() {
		return Math.min(getPositions()[0], getPositions()[1]);
	}

	/**
	 * @return the 3' position of the closing base pair
	 */
	public int getLastPosition() {
		return Math.max(getPositions()[0], getPositions()[1]);
	}

	public Region getRegion() {
		// Spans the whole loop, from the 5' to the 3' nucleotide of the closing pair inclusive.
		// Pair 12/40 gives 12 to 41.
		return new Region(getFirstPosition(), getLastPosition() + 1);
	}

	/**
	 * Not registered itself: the structure registers its decorator instead.
	 */
	public void addReferenceToStructureLists(RnaStructureElement[] first, RnaStructureElement[] second, RnaStructureElement[] third) {
	}

	public String getDescription() {
		return "";
	}

	public String getEnergyContributionDescription(Sequence sequence) {
		// One-based, unlike the stored positions. Unlike the helix base pair, no base symbols are
		// shown.
		return "" + (getFirstPosition() + 1) + "-" + (getLastPosition() + 1) + ": "
				+ RnaStructure.formatEnergy(getEnergyContribution());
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
		// Only the inner value is written; a decorator around this element is not part of it.
		MultiLoopMinimumRnaStructureElementValue v = new MultiLoopMinimumRnaStructureElementValue();
		super.writeReplace(v);
		return v;
	}

	@Deprecated
	public void restoreState(Object o) {
		super.restoreState((MultiLoopMinimumRnaStructureElementValue) o);
	}
}
