package com.zalvevio.data.framework;

/**
 * The persisted form of a ClcString.
 */
public class CLCStringValue extends CLCObjectImplValue {

    /**
     * Changing this value makes previously stored strings unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String text;
}
