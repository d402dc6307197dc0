package com.zalvevio.data.bioinformatics.structure.rnasecondary;

/**
 * The persisted form of a BasePairRnaStructureElement.
 */
public class BasePairRnaStructureElementValue extends AbstractRnaStructureElementValue {

    private static final long serialVersionUID = 1L;

    /**
     * Written after the inherited fields, which are read first.
     */
    public int energyOfStructureClosedByBasePair;
}
