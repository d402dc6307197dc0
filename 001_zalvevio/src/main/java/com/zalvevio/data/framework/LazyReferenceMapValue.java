package com.zalvevio.data.framework;

import java.io.Serializable;

/**
 * The persisted form of a LazyReferenceMap: for each key the unique id and id of its lazy reference.
 */
public class LazyReferenceMapValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The three arrays are parallel: index i describes key i.
     */
    public Object[] keys;
    public String[] uniqueIds;
    public int[] ids;
}
