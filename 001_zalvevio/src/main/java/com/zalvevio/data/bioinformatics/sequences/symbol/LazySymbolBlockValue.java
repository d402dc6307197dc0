package com.zalvevio.data.bioinformatics.sequences.symbol;

import java.io.Serializable;

/**
 * The persisted form of a LazySymbolBlock: its encoded symbol bytes.
 */
public class LazySymbolBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Encoded bytes; null and empty arrays are both storable.
     */
    public byte[] bytes;
}
