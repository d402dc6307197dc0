package com.zalvevio.data.persistence;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a ProjectObject.
 */
public class ProjectObjectValue extends CLCObjectImplValue {

    /**
     * Changing this value makes previously stored project objects unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String creator;
    public String origin;
}
