package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a DoubleIoArrayTracklet whose statistics sit behind a lazy reference: the ids of that reference.
 */
public class DoubleIoArrayTrackletValue2 extends AbstractLazyTrackletValue {

    private static final long serialVersionUID = 1L;

    public String statsDataUniqueId;
    /**
     * Pairs with statsDataUniqueId; reads as 0 when absent from the data.
     */
    public int statsDataId;
}
