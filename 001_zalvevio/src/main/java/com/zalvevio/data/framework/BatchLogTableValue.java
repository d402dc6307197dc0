package com.zalvevio.data.framework;

import java.util.List;

/**
 * The persisted form of a BatchLogTable: its entries.
 */
public class BatchLogTableValue extends CLCObjectImplValue {

    /**
     * Changing this value makes previously stored batch log tables unreadable.
     */
    private static final long serialVersionUID = 1L;

    public List entries;
}
