package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a SequenceSymbolTracklet; it holds only the referenced object.
 */
public class SequenceSymbolTrackletValue extends AbstractClcObjectTrackletValue {

    /**
     * Only the class identity and inherited state are written; renaming this class breaks reads of
     * stored data.
     */
    private static final long serialVersionUID = 1L;
}
