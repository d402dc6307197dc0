package com.zalvevio.data.framework;

/**
 * The persisted form of a BatchLogTable.
 */
public class BatchLogTableValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
