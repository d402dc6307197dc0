package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

/**
 * The persisted state of a symbol container: its start position.
 */
public class SubSymbolContainerValue implements Serializable {

    /**
     * Superclass data, this start, is read before LazySubSymbolContainerValue's fields.
     */
    private static final long serialVersionUID = 1L;

    public int start;
}
