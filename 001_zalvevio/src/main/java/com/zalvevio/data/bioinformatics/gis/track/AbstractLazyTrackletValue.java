package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted state of a tracklet whose data sit behind a lazy reference: the ids of
 * that reference (AbstractLazyTracklet).
 */
public abstract class AbstractLazyTrackletValue extends AbstractTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * Together with dataId it names the lazy reference; dataId reads 0 when absent.
     */
    public String dataUniqueId;
    public int dataId;
}
