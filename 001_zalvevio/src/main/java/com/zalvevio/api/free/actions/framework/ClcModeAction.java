package com.zalvevio.api.free.actions.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Special type of {@link ClcAction} that has a mode which can be set and
 * reset.
 */
public abstract class ClcModeAction extends ClcAction
{
    private static final long serialVersionUID = -1615121718610074585L;

    /** The current mode */
    private boolean mode = false;
    
    /**
     * Action mode components associated with this action
     */
    private List<ActionModeComponent> actionModeComponents 
    = new ArrayList<ActionModeComponent>();
   
    
    /**
     * Returns if this action is in Mode or not.
     * @return {@code true} is this action is in mode; {@code false} otherwise
     * @see #setMode(boolean)
     * @see ClcAction
     */
    public boolean getMode()
    {
        return mode;
    }

    
    /**
     * Set the mode of this action.
     * 
     * @param mode the mode of the action. 
     */
    public void setMode(final boolean mode)
    {
        this.mode = mode;
        for(ActionModeComponent component : actionModeComponents)
        {
            component.setSelectedMode(mode);
        }
    } /* End of public void setMode(final boolean mode) */

    
    /**
     * Add an action mode component to this action.
     * 
     * @param actionModeComponent the action mode component to add
     */
    public final void addActionModeComponent(
            final ActionModeComponent actionModeComponent)
    {
        this.actionModeComponents.add(actionModeComponent);
    }
    
} /* End of public abstract class ClcModeAction extends ClcAction */
