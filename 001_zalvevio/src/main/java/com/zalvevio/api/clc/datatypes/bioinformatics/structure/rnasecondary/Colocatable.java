package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * An element that may share its position with a {@link Colocation}.
 */
public interface Colocatable extends RnaStructureElement {

	/**
	 * @return the description of what this element adds to the energy at the colocation, or null
	 */
	String getEnergyContributionForColocation(Colocation colocation, Sequence sequence);
}
