package com.zalvevio.data.bioinformatics.structure.rnasecondary;

/**
 * The persisted form of a NonstructuralNucleotideRnaStructureElement.
 */
public class NonstructuralNucleotideRnaStructureElementValue extends AbstractRnaStructureElementValue {

    /**
     * Adds no fields; only the class name written to the stream differs.
     */
    private static final long serialVersionUID = 1L;
}
