package com.zalvevio.api.clc.plugins.editors.graphics.gis.floaters;

import com.zalvevio.api.free.editors.framework.Editor;

/**
 * A small panel that floats over an editor, shown in a {@link FloaterDialog}.
 */
public interface Floater {

    /**
     * @return a new dialog that shows this floater
     */
    FloaterDialog createDialog();

    /**
     * @return the editor that the floater floats over
     */
    Editor getEditor();
}
