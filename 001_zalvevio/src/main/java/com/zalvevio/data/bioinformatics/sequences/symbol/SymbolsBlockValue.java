package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

/**
 * The persisted form of a SymbolsBlock.
 */
public class SymbolsBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    /**
     * index is an int and reads as 0 when missing from a stream.
     */
    public int index;
    public byte[] symbols;
}
