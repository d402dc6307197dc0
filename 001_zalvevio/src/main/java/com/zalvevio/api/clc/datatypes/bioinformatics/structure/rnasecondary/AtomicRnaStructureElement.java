package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

/**
 * An element that a folding algorithm produces directly, as opposed to the composite elements
 * (stems, multi loops) that an {@link RnaStructure} assembles from them.
 */
public interface AtomicRnaStructureElement extends RnaStructureElement, Cloneable {

	/**
	 * Public so that copies can be made through the interface, as Object.clone is protected.
	 */
	Object clone();
}
