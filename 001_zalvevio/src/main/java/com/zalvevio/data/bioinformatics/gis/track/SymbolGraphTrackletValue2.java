package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a SymbolGraphTracklet whose statistics sit behind a lazy reference:
 * the ids of that reference.
 */
public class SymbolGraphTrackletValue2 extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    public Object graph;
    /**
     * The statistics are not written here, only the String and int ids of their reference.
     */
    public String statsDataUniqueId;
    public int statsDataId;
}
