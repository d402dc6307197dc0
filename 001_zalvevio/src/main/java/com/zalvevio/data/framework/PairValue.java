package com.zalvevio.data.framework;

import java.io.Serializable;

/**
 * The persisted form of a Pair.
 */
public class PairValue implements Serializable {

    /**
     * Changing this value makes previously stored pairs unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object left;
    public Object right;
}
