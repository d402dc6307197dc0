package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import javax.swing.Icon;

/**
 * An element of an RNA secondary structure (a base pair, a loop, a stem, ...) with its free energy
 * contribution.
 */
public interface RnaStructureElement {

	/**
	 * @return the feature type of the annotation that stands for this element, or null if there is none
	 */
	String getFeatureType();

	/**
	 * @return the free energy contribution of the element
	 */
	int getEnergyContribution();

	/**
	 * @return the probability of the element, {@link Double#NaN} if not known
	 */
	double getProbability();

	/**
	 * @return the residues that the element covers
	 */
	Region getRegion();

	/**
	 * @return a short description of the kind of element
	 */
	String getDescription();

	/**
	 * @return a description of the energy contribution of the element on the sequence
	 */
	String getEnergyContributionDescription(Sequence sequence);

	Icon getIcon();

	/**
	 * Registers the element in the position lists of its {@link RnaStructure}. The first two lists hold
	 * an entry for each residue (odd indices) and each position between residues (even indices), the
	 * third one an entry per residue.
	 */
	void addReferenceToStructureLists(RnaStructureElement[] first, RnaStructureElement[] second, RnaStructureElement[] third);
}
