package com.zalvevio.data.bioinformatics.sequences.symbol;

/**
 * The persisted form of a LazySymbolContainer.
 */
public class LazySymbolContainerValue extends SubSymbolContainerValue {

    private static final long serialVersionUID = 1L;
}
