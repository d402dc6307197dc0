package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * An editor of a single sequence.
 */
public interface SequenceEditor extends SequenceTypeEditor {

    /**
     * Returns the single sequence this editor shows.
     */
    Sequence getSequence();
}
