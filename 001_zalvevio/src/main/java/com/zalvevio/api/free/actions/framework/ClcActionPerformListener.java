package com.zalvevio.api.free.actions.framework;

import java.awt.event.ActionEvent;

/**
 * Implementors of this interface can register themselves as listeners for
 * actions.
 */
public interface ClcActionPerformListener
{
    /**
     * Called when an action is performed.
     * @param action the action being performed.
     * @param ev the ActionEvent.
     */
    public void clcActionPerformed(ClcAction action, ActionEvent ev);
    
} // End of public interface ClcActionPerformListener
