package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.util.ArrayList;

/**
 * A node that refers to nodes elsewhere in the structure tree (the residues of a linkage or of an
 * active site) by their ids rather than owning them.
 */
public interface PseudoParent {

	/**
	 * @return for each referred node an Object[] of its id and its type (an Integer)
	 */
	@SuppressWarnings("rawtypes")
	ArrayList getChildIds();
}
