package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a IntIoArrayTracklet whose statistics sit behind a lazy reference: the ids of that reference.
 */
public class IntIoArrayTrackletValue2 extends AbstractLazyTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * The statistics are not written with this object; only these two ids are, as a String and an
     * int.
     */
    public String statsDataUniqueId;
    public int statsDataId;
}
