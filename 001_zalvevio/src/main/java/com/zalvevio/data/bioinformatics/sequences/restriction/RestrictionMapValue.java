/*
 * Adds two table models to the object fields of CLCObjectImplValue, each held as Object so that
 * any serializable model can be stored.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a RestrictionMap.
 */
public class RestrictionMapValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public Object tableModel;
    public Object tableFragmentModel;
}
