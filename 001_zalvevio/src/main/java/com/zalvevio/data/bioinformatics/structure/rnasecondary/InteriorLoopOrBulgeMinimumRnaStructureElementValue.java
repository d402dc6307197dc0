package com.zalvevio.data.bioinformatics.structure.rnasecondary;

/**
 * The persisted form of an InteriorLoopOrBulgeMinimumRnaStructureElement.
 */
public class InteriorLoopOrBulgeMinimumRnaStructureElementValue extends AbstractRnaStructureElementValue {

    /**
     * Adds no fields; only the class name written to the stream differs.
     */
    private static final long serialVersionUID = 1L;
}
