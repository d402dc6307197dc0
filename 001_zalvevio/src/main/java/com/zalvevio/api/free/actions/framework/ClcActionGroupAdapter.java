/*
 * Lets an action group stand in as a single action: name, class key, toolbar flag, toolbar
 * description and icon come from the group, while version, menu location and menu presence are
 * fixed. When run, it either forwards the event to the group's only action or builds a menu from
 * the group and shows its popup just below the component that fired the event.
 */
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Adapter allowing an {@link ActionGroup} to be used as an action.
 */
public final class ClcActionGroupAdapter extends ClcAction{

	private static final long serialVersionUID = 5788753092652472846L;

	private ActionGroup group;    
    private boolean removeDisabledActions;

    public ClcActionGroupAdapter(ActionGroup group, boolean removeDisabledActions) {
        this.group = group;
        this.removeDisabledActions = removeDisabledActions;
        // Both fields are assigned before init, so group-backed getters such as getName already
        // have a group if they are called during it.
        init(WorkbenchManager.getSharedInstance());
    }

    /**
     * Accepts any data classes, so the adapter never restricts itself by selection.
     */
    public boolean appliesTo(Class<?> [] dataClasses) {
        return true;
    }

    public String getName() {
        return group.getName();
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return group.getClassKey();
    }

    public int getPreferredMenuLocation() {
        return 0;
    }

    public boolean isInToolBar() {
        return group.isInToolBar();
    }

    public boolean isInMenu() {
        return true;
    }

    public JComponent getToolbarComponent() {
        return null;
    }        

    public String getToolbarDescription() {
        return group.getToolBarDescription();
    }    
    
    public ClcIcon createIcon() {
        return group.getIcon();
    }

	/**
	 * Items are hidden, not removed: each direct item's visibility is set to match its enabled
	 * state, and items inside nested submenus are left alone.
	 */
	private void removeDisabledStuff(JMenu menu) {
		for(int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            item.setVisible(item.isEnabled());            
        }
	}

    protected void execute(ActionEvent e) {
        Object source;
        // Only a group with no child groups and exactly one action runs that action directly; zero
        // actions or two or more fall through to the popup.
        if(group.getChildGroups().size() == 0 ) {
            if(group.getContainedActions().size() == 1) {
                // If there are no child groups and only one action, then we execute it rather than
                // popping up its menu (which is only one menu item at this point anyway)   
                group.getContainedActions().get(0).actionPerformed(e);
                return;
            } else {               
                source = e.getSource();            
            }
        } else {                                          
            source = e.getSource();            
        }

        // The popup needs a Component to anchor to, so events from other sources do nothing.
        if(!(source instanceof Component)) {
            return;
        }

        final Component component = (Component)source;
        // A new menu is built on every run, so the popup reflects the group's current actions and
        // their enabled states.
        JMenu menu = group.getMenuFromGroup(null, true, true);
        if(removeDisabledActions) {
        	removeDisabledStuff(menu);
        }
        
        // The popup's top-left corner sits at x 0 and y equal to the component's height; for a
        // 24-pixel-high button it opens at (0, 24), right under its bottom edge.
        menu.getPopupMenu().show(component, 0, component.getHeight());
    }  
}
