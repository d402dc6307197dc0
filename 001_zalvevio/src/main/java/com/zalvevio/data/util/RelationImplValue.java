/*
 * Serializable state of a relation: the raw sets as and bs with the raw maps a2bs and b2as.
 */
package com.zalvevio.data.util;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * The persisted form of a RelationImpl.
 */
public class RelationImplValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Set as;
    public Map a2bs;
    public Map b2as;
    public Set bs;
}
