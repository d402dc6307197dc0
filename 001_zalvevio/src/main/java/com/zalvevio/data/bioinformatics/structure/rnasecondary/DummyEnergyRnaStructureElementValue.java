package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import java.io.Serializable;

/**
 * The persisted form of a DummyEnergyRnaStructureElement.
 */
public class DummyEnergyRnaStructureElementValue implements Serializable {

    /**
     * Changing this value makes previously stored data of this class unreadable.
     */
    private static final long serialVersionUID = 1L;

    public int energy;
}
