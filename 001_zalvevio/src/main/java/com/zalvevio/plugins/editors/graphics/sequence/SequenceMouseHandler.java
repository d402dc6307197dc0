/*
 * Callback contract for mouse input on a sequence layout. It has one method each for press, drag,
 * move and release, and each receives the LayoutItem involved and the raw AWT event.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

public interface SequenceMouseHandler
{
    /**
     * Handle mouse pressed.
     */
    void handlePress(LayoutItem node, MouseEvent mouseevent);
    
    /**
     * Handle drag.
     */
    void handleDrag(LayoutItem node, MouseEvent mouseevent);
    
    /**
     * Handle move.
     */
    void handleMove(LayoutItem node, MouseEvent mouseevent);
    
    /**
     * Handle release.
     */
    void handleRelease(LayoutItem node, MouseEvent mouseevent);
    
}
