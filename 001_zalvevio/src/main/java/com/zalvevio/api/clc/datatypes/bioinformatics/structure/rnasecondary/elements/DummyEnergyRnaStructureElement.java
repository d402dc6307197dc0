/*
 * Holds an atomic RNA structure element that carries nothing but a fixed free energy value,
 * returned by getEnergyContribution. It takes no part in the positional structure lists, and its
 * description, feature type, icon, probability and region accessors throw
 * UnsupportedOperationException. Serialization goes through a separate value object: writeReplace
 * copies the energy into it and restoreState reads it back.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.DummyEnergyRnaStructureElementValue;

import javax.swing.Icon;

/**
 * Dummy class used to attribute a specific free energy to an RNA secondary structure.
 *
 */
public class DummyEnergyRnaStructureElement implements AtomicRnaStructureElement, Replaceable {
	private static final long serialVersionUID = -5294256760647231947L;

	/**
	 * The only state of the element; clone, writeReplace and restoreState each carry just this
	 * value.
	 */
	private int energy;

	/**
	 * Creates an element representing an exact free energy.
	 * 
	 * @param energy the free energy
	 */
	public DummyEnergyRnaStructureElement(int energy) {
		this.energy = energy;
	}

	/**
	 * Clone constructor
	 *
	 * @param copy the element to copy
	 */
	private DummyEnergyRnaStructureElement(final DummyEnergyRnaStructureElement copy) {
		// Copying the single int is enough for the clone to be independent of the original.
		this.energy = copy.energy;
	}

	@Override
	public Object clone() {
		return new DummyEnergyRnaStructureElement(this);
	}

	/**
	 * Leaves all three arrays untouched, so the element claims no residue or helix slot and can
	 * never collide with positional elements.
	 */
	@Override
	public void addReferenceToStructureLists(RnaStructureElement[] position, RnaStructureElement[] positionList, RnaStructureElement[] helixList) {
		// nothing to do here
	}

	@Override
	public String getDescription() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getEnergyContribution() {
		return energy;
	}

	public String getEnergyContributionDescription() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getEnergyContributionDescription(Sequence s) {
		throw new UnsupportedOperationException();
	}

	public String getEnergyContributionForColocation(Colocation colocatedElement) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getFeatureType() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Icon getIcon() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unlike the energy, no probability is held, so callers must not query it on this element.
	 */
	@Override
	public double getProbability() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Region getRegion() {
		throw new UnsupportedOperationException();
	}

	/*
	 * Serialization and replacement
	 */

	/**
	 * For serialization only.
	 *
	 * @deprecated
	 */
	@Deprecated
	public DummyEnergyRnaStructureElement() {
		// hook for serialization
	}

	@Override
	@Deprecated
	public Object writeReplace() {
		// The value object receives only the energy, which is all restoreState needs to rebuild
		// the element.
		final DummyEnergyRnaStructureElementValue v = new DummyEnergyRnaStructureElementValue();
		v.energy = energy;
		return v;
	}

	@Deprecated
	public void restoreState(Object o) {
		// The cast requires a DummyEnergyRnaStructureElementValue; any other argument throws
		// ClassCastException.
		energy = ((DummyEnergyRnaStructureElementValue) o).energy;
	}
}
