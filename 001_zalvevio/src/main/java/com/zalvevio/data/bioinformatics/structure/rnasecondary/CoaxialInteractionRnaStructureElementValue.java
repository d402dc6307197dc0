package com.zalvevio.data.bioinformatics.structure.rnasecondary;

/**
 * The persisted form of a CoaxialInteractionRnaStructureElement.
 */
public class CoaxialInteractionRnaStructureElementValue extends AbstractRnaStructureElementValue {

    /**
     * No fields; state comes from the abstract element base.
     */
    private static final long serialVersionUID = 1L;
}
