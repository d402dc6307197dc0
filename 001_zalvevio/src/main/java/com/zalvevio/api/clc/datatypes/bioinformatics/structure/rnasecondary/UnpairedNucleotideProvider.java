package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import java.util.List;

/**
 * An element covering nucleotides that are not paired.
 */
public interface UnpairedNucleotideProvider {

	/**
	 * @return an element for each unpaired nucleotide the element covers
	 */
	List<RnaStructureElement> createUnpairedNucleotideElements();
}
