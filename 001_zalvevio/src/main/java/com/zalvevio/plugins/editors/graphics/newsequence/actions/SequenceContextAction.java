package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.NameEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * An action of a sequence name popup menu: before the menu is shown the editor gives it the
 * sequence whose name was clicked, and when the editor closes it is told to let go of both.
 */
public interface SequenceContextAction {

    /**
     * Sets the editor and the sequence the action works on.
     */
    void setContext(NameEditor editor, Sequence sequence);

    /**
     * Drops the editor and sequence.
     */
    void cleanup();
}
