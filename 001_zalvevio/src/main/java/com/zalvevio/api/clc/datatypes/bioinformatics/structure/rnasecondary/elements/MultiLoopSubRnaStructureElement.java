package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

/**
 * The part of a structure's tree that holds a multi loop, under the base pair closing it.
 */
public final class MultiLoopSubRnaStructureElement extends SubRnaStructureElement {

	/**
	 * The two strings are fixed, the same for every multi loop.
	 */
	public MultiLoopSubRnaStructureElement(BasePairRnaStructureElement closingPair) {
		super(closingPair, "", "multiloop");
	}
}
