package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

/**
 * The persisted form of a SecondaryStructure.
 */
public class SecondaryStructureValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    /**
     * Ids stored as given; start is not checked to precede end.
     */
    public int startId;
    public int endId;
}
