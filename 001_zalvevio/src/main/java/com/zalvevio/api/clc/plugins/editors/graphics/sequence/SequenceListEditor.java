package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

/**
 * An editor of a list of sequences.
 */
public interface SequenceListEditor extends SequenceTypeEditor {

    /**
     * Returns the list of sequences this editor shows.
     */
    SequenceList getSequenceList();
}
