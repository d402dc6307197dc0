package com.zalvevio.data.bioinformatics.structure.rnasecondary;

import java.io.Serializable;

/**
 * The fields that the persisted forms of the subclasses of AbstractRnaStructureElement share.
 */
public abstract class AbstractRnaStructureElementValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Energy is an int while probability is a double; keep both types.
     */
    public int energy;
    public int[] positions;
    public double probability;
}
