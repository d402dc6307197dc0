package com.zalvevio.api.free.actions.framework.toolbar;

import com.zalvevio.api.free.actions.framework.ClcAction;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A tool bar panel that contains actions and other components.
 */
public abstract class ClcToolbar extends JPanel {
    
    private static final long serialVersionUID = -3469429994908300288L;

    public abstract void add(ClcAction action);
    public abstract void add(JComponent comp);
    public abstract void addSeparator();
    public abstract void addFiller();
}
