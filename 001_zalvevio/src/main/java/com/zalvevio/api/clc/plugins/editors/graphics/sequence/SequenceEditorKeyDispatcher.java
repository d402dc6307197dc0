package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.KeyEvent;

/**
 * Handles the key strokes typed in a sequence editor.
 */
public interface SequenceEditorKeyDispatcher {

    /**
     * @return true if the key event was handled
     */
    boolean dispatchKeyEvent(WorkbenchManager manager, Sequence sequence, KeyEvent event);
}
