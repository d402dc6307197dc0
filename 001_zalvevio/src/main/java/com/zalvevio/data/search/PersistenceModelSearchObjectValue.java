package com.zalvevio.data.search;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a persistence model search object.
 */
public class PersistenceModelSearchObjectValue extends CLCObjectImplValue {

    /**
     * Changing this value makes previously stored search objects unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object searchExpression;
}
