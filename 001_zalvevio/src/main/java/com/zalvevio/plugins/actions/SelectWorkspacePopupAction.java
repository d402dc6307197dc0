/*
 * Adds a toolbar action that, when run, pops up a menu listing each workspace by name, with the
 * current one disabled. Entries for the new-workspace and delete-workspace actions follow. The
 * menu is rebuilt on every execute from the workspace manager's list, so it matches the workspaces
 * present at that moment. Picking an entry sets the current workspace by the entry's text. During
 * init the action adds itself to the edit-preferences group.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class SelectWorkspacePopupAction extends ClcAction
{
    private static final long serialVersionUID = 1155779182299510374L;
    private static final String[] stringTable;

    static {
        // Six entries are filled once when the class loads; getName, getToolbarDescription,
        // createIcon and getClassKey read indices 0, 1, 2 and 5.
        stringTable = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Reverses the XOR encoding of the string literals
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key rotates over five values chosen by index mod 5, so index 7 uses the key of
            // case 2.
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 94;
                    break;
            }
            // XOR with the same key gives back the character it was applied to.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public boolean appliesTo(final Class[] array) {
        return true;
    }
    
    @Override
    public void init(final WorkbenchManager workbenchManager) {
        super.init(workbenchManager);
        StaticActionGroupDefinitions.EDIT_PREFERENCES_GROUP.addAction(this);
    }
    
    public ClcIcon createIcon() {
        return new DefaultClcIcon(SelectWorkspacePopupAction.stringTable[2]);
    }
    
    @Override
    public String getName() {
        return SelectWorkspacePopupAction.stringTable[0];
    }
    
    @Override
    public double getVersion() {
        return 1.0;
    }
    
    @Override
    public String getClassKey() {
        return SelectWorkspacePopupAction.stringTable[5];
    }
    
    @Override
    public int getPreferredMenuLocation() {
        return 10;
    }
    
    public boolean isInToolBar() {
        return true;
    }
    
    @Override
    public boolean isInMenu() {
        return false;
    }
    
    @Override
    public String getToolbarDescription() {
        return SelectWorkspacePopupAction.stringTable[1];
    }
    
    protected void execute(final ActionEvent actionEvent) {
        // Read fresh on each call, so the menu reflects workspaces added or removed since the
        // previous one.
        final Collection workspaceList = this.getManager().getWorkspaceManager().getWorkspaceList();
        final JPopupMenu popupMenu = new ClcPopupMenu();
        final Iterator iterator = workspaceList.iterator();
        while (iterator.hasNext()) {
            final Workspace workspace = (Workspace) iterator.next();
            final JMenuItem menuItem = new JMenuItem(workspace.getName());
            // The entry is compared by name with the current workspace, so the active workspace's
            // entry is greyed out and cannot be picked again.
            if (workspace.getName().equals(this.getManager().getWorkspaceManager().getCurrentWorkspace().getName())) {
                menuItem.setEnabled(false);
            }
            menuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent actionEvent) {
                    // The listener acts only when the event comes from a menu item, whose text is
                    // the workspace name set above.
                    if (!(actionEvent.getSource() instanceof JMenuItem)) {
                        return;
                    }
                    final String text = ((JMenuItem)actionEvent.getSource()).getText();
                    // Switches by name, which depends on each item's text equalling its
                    // workspace's name.
                    SelectWorkspacePopupAction.this.getManager().getWorkspaceManager().setCurrentWorkspace(text);
                }
            });
            menuItem.setIcon(EmptyIcon.getInstance());
            popupMenu.add(menuItem);
        }
        popupMenu.add(new JSeparator());
        // The new and delete entries are built from the registered actions, looked up by class
        // name, so they show those actions' own names and run them when clicked.
        popupMenu.add(new JMenuItem(this.getManager().getActionManager().getAction(NewWorkspaceAction.class.getName())));
        popupMenu.add(new JMenuItem(this.getManager().getActionManager().getAction(DeleteWorkspaceAction.class.getName())));
        // Offsets are relative to the source component: x stays 0 and y becomes its height. For a
        // 24-pixel-high button the menu opens at (0, 24), just below its bottom-left corner.
        int width = 0;
        int height = 0;
        // If the event source is not a Swing component, the menu is built but never shown.
        if (actionEvent.getSource() instanceof JComponent) {
            final Dimension size = ((JComponent)actionEvent.getSource()).getSize();
            // A null size leaves the menu opening at the component's top-left corner.
            if (size != null) {
                height = size.height;
            }
            popupMenu.show((JComponent)actionEvent.getSource(), width, height);
        }
    }
    
    public JComponent getToolbarComponent() {
        return null;
    }
}
