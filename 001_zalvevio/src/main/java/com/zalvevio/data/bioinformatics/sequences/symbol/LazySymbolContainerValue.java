package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a LazySymbolContainer: its symbols as bytes, or else its blocks.
 */
public class LazySymbolContainerValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing here enforces that only one of these two is set.
     */
    public byte[] symbolBytes;
    public List<Object> containers;
}
