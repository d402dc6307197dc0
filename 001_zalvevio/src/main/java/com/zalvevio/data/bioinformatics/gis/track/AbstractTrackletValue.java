package com.zalvevio.data.bioinformatics.gis.track;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted state common to all tracklets: the chromosome
 * (AbstractTracklet.writeReplaceAbstractTracklet / restoreStateAbstractTracklet).
 */
public abstract class AbstractTrackletValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object; null until set, and cast by the reader.
     */
    public Object chromosome;
}
