/*
 * Builds one composite element out of the helices that branch off a multi loop. The constructor
 * takes the energy from the caller as given and derives the region from the helices: it collects
 * the first and last position of each helix's opening base pair, sorts them, and turns each
 * distinct position into a one-nucleotide interval. The object is immutable once built, and its
 * other getters return fixed values. The element is never written into a structure's position
 * lists, because each helix is registered there by itself.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * The helices of a multi loop together: their base pairs and the sum of their energies.
 */
public final class MultiLoopHelicesRnaStructureElement implements CompositeRnaStructureElement {

	private final int energyContribution;
	private final Region region;

	public MultiLoopHelicesRnaStructureElement(int energyContribution, List<MultiLoopBasePairRnaStructureElement> helices) {
		this.energyContribution = energyContribution;
		List<Integer> positions = new ArrayList<Integer>();
		for (MultiLoopBasePairRnaStructureElement helix : helices) {
			positions.add(helix.getFirstPosition());
			positions.add(helix.getLastPosition());
		}
		// Sorting puts equal positions next to each other, so the loop below can drop duplicates
		// by looking only at the previous entry. For example, helices (3, 10) and (12, 20) give 3,
		// 10, 12, 20, and each becomes its own interval.
		java.util.Collections.sort(positions);
		List<Interval> intervals = new ArrayList<Interval>();
		for (int i = 0; i < positions.size(); i++) {
			// The i == 0 test keeps the first position and avoids reading index -1. The equals
			// call compares Integer values rather than references.
			if (i == 0 || !positions.get(i).equals(positions.get(i - 1))) {
				intervals.add(new SimpleInterval(positions.get(i), positions.get(i) + 1));
			}
		}
		region = new Region(intervals);
	}

	public String getFeatureType() {
		return null;
	}

	public int getEnergyContribution() {
		return energyContribution;
	}

	/**
	 * NaN marks the probability as not known, as RnaStructureElement defines it.
	 */
	public double getProbability() {
		return Double.NaN;
	}

	/**
	 * @return the nucleotides of the base pairs opening the helices
	 */
	public Region getRegion() {
		return region;
	}

	public String getDescription() {
		return "";
	}

	public String getEnergyContributionDescription(Sequence sequence) {
		return "" + region.toUserString() + ": " + RnaStructure.formatEnergy(energyContribution);
	}

	public Icon getIcon() {
		return null;
	}

	/**
	 * Not registered: the helices are registered one by one.
	 */
	public void addReferenceToStructureLists(RnaStructureElement[] first, RnaStructureElement[] second, RnaStructureElement[] third) {
	}

	@Override
	public String toString() {
		return "" + region;
	}
}
