package com.zalvevio.data.util;

/**
 * The persisted form of a TotalFunctionImpl.
 */
public class TotalFunctionImplValue extends PartialFunctionImplValue {

    /**
     * Adds no fields; it differs from PartialFunctionImplValue only by class.
     */
    private static final long serialVersionUID = 1L;
}
