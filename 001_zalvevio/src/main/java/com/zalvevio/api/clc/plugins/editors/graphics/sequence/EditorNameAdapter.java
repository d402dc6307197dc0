/*
 * Supplies empty bodies for all five EditorNameListener callbacks, so a subclass such as
 * SequenceNameListener overrides only the events it handles and inherits no-ops for the rest.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

public class EditorNameAdapter implements EditorNameListener {

    public EditorNameAdapter() {
    }

    @Override
    public void popup(Object obj, MouseEvent e) {
    }

    @Override
	public void click(Object obj, MouseEvent e) {
    }

    @Override
    public void mouseMoved(Object obj, MouseEvent e) {
    }

    @Override
    public void mouseEntered(Object obj, MouseEvent e) {
    }

    @Override
    public void mouseExited(Object obj, MouseEvent e) {
    }
}
