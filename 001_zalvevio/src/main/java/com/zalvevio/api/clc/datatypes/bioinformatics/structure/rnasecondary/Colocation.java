package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import java.util.List;

/**
 * An element at whose position other elements ({@link Colocatable}s) may sit as well.
 */
public interface Colocation extends RnaStructureElement {

	/**
	 * setAtIndex calls this when a Colocatable is registered at an entry this element already
	 * holds.
	 */
	void addColocatedElement(Colocatable element);

	List<Colocatable> getColocatedElements();
}
