package com.zalvevio.data.framework;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The persisted form of a ClcStack.
 */
public class CLCStackValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Typed as ArrayList, so only an ArrayList or a subclass can be stored here.
     */
    public ArrayList elements;
}
