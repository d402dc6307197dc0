package com.zalvevio.data.bioinformatics.sequences.symbol;

/**
 * The persisted form of a LazySubSymbolContainer.
 */
public class LazySubSymbolContainerValue extends SubSymbolContainerValue {

    private static final long serialVersionUID = 1L;
}
