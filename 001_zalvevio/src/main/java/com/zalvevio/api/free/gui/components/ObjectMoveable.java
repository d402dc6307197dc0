package com.zalvevio.api.free.gui.components;

/**
 * To be used in conjunction with an ObjectMoveableComponent.
 *
 */
public interface ObjectMoveable {
    /**
     * Called from ObjectMoveableComponent when the "up" button
     * is clicked.  This method should move the item which is currently
     * selected.
     */
    public void moveSelectedUp();

    /**
     * Called from ObjectMoveableComponent when the "down" button
     * is clicked.  This method should move the item which is currently
     * selected.
     */
    public void moveSelectedDown();
}
