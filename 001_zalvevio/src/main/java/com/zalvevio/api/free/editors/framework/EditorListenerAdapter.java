/*
 * Implements all three EditorListener callbacks as empty methods, so a subclass overrides only the
 * notifications it needs.
 */
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

public class EditorListenerAdapter implements EditorListener {

    @Override
    public void currentEditor(Editor editor) {
    }

    @Override
    public void currentObjectTypes(Class<?>[] cs) {
    }

    @Override
    public void currentObject(ClcObject[] objects) {
    }

}
