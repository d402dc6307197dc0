/*
 * Serializable state of a partial function: the raw sets as and bs with the raw maps a2b and b2as.
 */
package com.zalvevio.data.util;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * The persisted form of a PartialFunctionImpl.
 */
public class PartialFunctionImplValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Set as;
    public Map a2b;
    public Map b2as;
    public Set bs;
}
