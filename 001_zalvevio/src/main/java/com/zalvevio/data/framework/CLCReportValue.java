package com.zalvevio.data.framework;

/**
 * The persisted form of a report object.
 */
public class CLCReportValue extends CLCObjectImplValue {

    /**
     * Adds no fields, so a stored report holds only the common object state.
     */
    private static final long serialVersionUID = 1L;
}
