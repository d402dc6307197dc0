package com.zalvevio.data.bioinformatics.gis.track;

import java.io.Serializable;

/**
 * The persisted state of a reference getter strategy: the id path of the object it fetches.
 */
public abstract class AbstractClcObjectReferenceGetterStrategyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held as assigned; its length and null entries are not checked.
     */
    public String[] idPath;
}
