package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a SymbolTrackletReferenceGetterStrategy.
 */
public class SymbolTrackReferenceGetterStrategyValue extends AbstractClcObjectReferenceGetterStrategyValue {

    /**
     * A compatible change such as adding a field keeps existing data readable only while this
     * stays 1L.
     */
    private static final long serialVersionUID = 1L;
}
