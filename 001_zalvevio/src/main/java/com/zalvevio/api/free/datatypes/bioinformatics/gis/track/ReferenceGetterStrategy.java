/*
 * Supplies a reference sequence as a SymbolSource when called, deferring how it is obtained.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

public interface ReferenceGetterStrategy {
    /**
     * May throw TrackDataAccessException, an unchecked exception, when the reference cannot be
     * retrieved.
     */
    public SymbolSource get () throws TrackDataAccessException;
}
