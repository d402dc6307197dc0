package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

/**
 * Listens to mouse events on the names that an editor shows.
 */
public interface EditorNameListener {

    /**
     * A popup menu was asked for on the name of the object.
     */
    void popup(Object obj, MouseEvent e);

    /**
     * The name of the object was clicked.
     */
    void click(Object obj, MouseEvent e);

    /**
     * The mouse moved over, entered or left the name of the object.
     */
    void mouseMoved(Object obj, MouseEvent e);

    void mouseEntered(Object obj, MouseEvent e);

    void mouseExited(Object obj, MouseEvent e);
}
