package com.zalvevio.data.bioinformatics.gis.track;

import java.io.Serializable;

/**
 * The persisted state common to track types: the name
 * (AbstractTrackType.writeReplaceAbstractTrackType / restoreStateAbstractTrackValue).
 */
public abstract class AbstractTrackTypeValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object, not String, so the reader must cast it.
     */
    public Object name;
}
