/*
 * Wraps a multi loop minimum element so that it can sit at the base pair closing the loop. Every
 * value getter passes straight through to the inner element. Only registration differs: it looks
 * up the residue entry of the 5' closing position in the first list and adds itself to the
 * colocated elements of the element found there. Because of this, the closing base pair must
 * already be registered when addReferenceToStructureLists runs, or the call throws. The structure
 * reference is used only when cloning.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import javax.swing.Icon;

/**
 * Stands for a {@link MultiLoopMinimumRnaStructureElement} inside an {@link RnaStructure}: it
 * registers itself with the base pair closing the multi loop, which so knows the loop it opens.
 * Only the inner element is persisted.
 */
public final class MultiLoopMinimumRnaStructureElementDecorator implements AtomicRnaStructureElement, Colocatable {

	/**
	 * Read only by clone, which hands the same structure to the copy.
	 */
	private final RnaStructure structure;
	private final MultiLoopMinimumRnaStructureElement inner;

	public MultiLoopMinimumRnaStructureElementDecorator(RnaStructure structure, MultiLoopMinimumRnaStructureElement inner) {
		this.structure = structure;
		this.inner = inner;
	}

	/**
	 * @return the decorated element
	 */
	public MultiLoopMinimumRnaStructureElement getInner() {
		return inner;
	}

	public int getFirstPosition() {
		return inner.getFirstPosition();
	}

	public int getLastPosition() {
		return inner.getLastPosition();
	}

	@Override
	public Object clone() {
		// Only the inner element is copied. The clone shares the structure with this decorator.
		return new MultiLoopMinimumRnaStructureElementDecorator(structure, (MultiLoopMinimumRnaStructureElement) inner.clone());
	}

	/**
	 * Colocates with the closing base pair at the first position.
	 */
	public void addReferenceToStructureLists(RnaStructureElement[] first, RnaStructureElement[] second, RnaStructureElement[] third) {
		// Index 2 * position + 1 is the residue entry, the same one setAtResiduePosition writes.
		// For example, a first position of 4 reads index 9.
		RnaStructureElement pair = first[getFirstPosition() * 2 + 1];
		// A null entry fails this test too, so a closing pair that is not yet registered raises
		// IllegalStateException. The message holds the 1-based position.
		if (!(pair instanceof Colocation)) {
			throw new IllegalStateException("" + (getFirstPosition() + 1));
		}
		((Colocation) pair).addColocatedElement(this);
	}

	/**
	 * Gives the formatted energy whatever colocation or sequence is passed.
	 */
	public String getEnergyContributionForColocation(Colocation colocation, Sequence sequence) {
		return "" + RnaStructure.formatEnergy(getEnergyContribution());
	}

	public String getFeatureType() {
		return inner.getFeatureType();
	}

	public int getEnergyContribution() {
		return inner.getEnergyContribution();
	}

	public double getProbability() {
		return inner.getProbability();
	}

	public Region getRegion() {
		return inner.getRegion();
	}

	public String getDescription() {
		return inner.getDescription();
	}

	public String getEnergyContributionDescription(Sequence sequence) {
		return inner.getEnergyContributionDescription(sequence);
	}

	public Icon getIcon() {
		return inner.getIcon();
	}

	@Override
	public String toString() {
		return inner.toString();
	}
}
