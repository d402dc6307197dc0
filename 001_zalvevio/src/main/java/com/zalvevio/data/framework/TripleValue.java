package com.zalvevio.data.framework;

import java.io.Serializable;

/**
 * The persisted form of a Triple.
 */
public class TripleValue implements Serializable {

    /**
     * Changing this value makes previously stored triples unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object left;
    public Object middle;
    public Object right;
}
