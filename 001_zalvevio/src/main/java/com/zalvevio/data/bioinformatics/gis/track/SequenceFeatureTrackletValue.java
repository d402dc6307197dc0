package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a SequenceFeatureTracklet; it holds only the referenced object.
 */
public class SequenceFeatureTrackletValue extends AbstractClcObjectTrackletValue {

    /**
     * Changing this id makes every stored SequenceFeatureTrackletValue fail to read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
}
