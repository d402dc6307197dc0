package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.GraphicsEditor;

/**
 * A graphics editor that shows names (of sequences, rows, ...) which can be highlighted and
 * clicked.
 */
public interface NameEditor extends GraphicsEditor {

    /**
     * @return the model of the fonts that names and text are drawn with
     */
    TextLayoutModel getTextLayoutModel();

    /**
     * @return the listener to tell about mouse events on the names
     */
    EditorNameListener getNameListener();
}
