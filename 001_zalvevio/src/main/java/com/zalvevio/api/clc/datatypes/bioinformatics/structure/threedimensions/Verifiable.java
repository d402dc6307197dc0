package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

/**
 * A part of a three-dimensional structure that can check itself.
 */
public interface Verifiable {

	/**
	 * @throws StructureException if the part is not consistent
	 */
	void verify() throws StructureException;
}
