package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;

/**
 * An element made of other elements (a stem, a multi loop, a part of one), built by the
 * structure rather than by the folding algorithm.
 */
public interface CompositeRnaStructureElement extends RnaStructureElement {
}
