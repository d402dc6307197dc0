/*
 * Menu action that selects, in the current workspace navigator, the object open in the current
 * editor. It starts disabled in init, and a workspace listener enables it only while the newly
 * current container is an editor. appliesTo simply mirrors that enabled state. The action appears
 * in the menu, stays out of the toolbar, and is registered in the view-maximize action group.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class FindObjectAction extends ClcAction {
	private static final long serialVersionUID = 7017638682267743490L;
	/**
	 * Decoded once when the class loads; its entries supply the class key, the menu name and the
	 * icon name, by index.
	 */
	private static final String[] strings =
		decode("", "", "");

    /**
     * Reverses the XOR obfuscation applied to the string table, cycling through a five value mask.
     */
    private static String[] decode(final String... encoded) {
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                final int mask;
                switch (position % 5) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    public boolean appliesTo(final Class<?>[] classes) {
        // Ignores the classes passed in, so applicability depends only on the editor-driven
        // enabled state.
        return isEnabled();
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public double getVersion() {
        return 1;
    }

    @Override
    public String getClassKey() {
        return strings[0];
    }

    @Override
    public int getPreferredMenuLocation() {
        return 20;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    public JComponent getToolbarComponent() {
        // No toolbar widget, in line with isInToolBar returning false.
        return null;
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(strings[2]);
    }

    @Override
    public void init(final WorkbenchManager workbenchManager) {
        super.init(workbenchManager);
        // Starts disabled; only the container listener below can enable it.
        setEnabled(false);

        workbenchManager.getWorkspaceManager().addCurrentContainerListener(new CurrentContainerListener() {
            @Override
            public void currentContainerChanged(final CurrentObjectsContainer currentObjectsContainer,
                                                final CurrentObjectsContainer currentObjectsContainer1) {
                // The second argument is the container that just became current; any non-editor,
                // null included, disables the action.
                setEnabled(currentObjectsContainer1 instanceof Editor);
            }
        });

        // Registers directly in the static view-maximize group instead of looking a group up
        // through the action manager.
        StaticActionGroupDefinitions.VIEW_MAXIMIZE_GROUP.addAction(this);
    }

    protected void execute(final ActionEvent e) {
        final int flag = RestrictionSitesStepView1.controlFlag;
        final Editor editor = manager.getEditorManager().getCurrentEditor();
        // When the control flag is zero, a missing current editor ends the action with no effect.
        if ((flag) == 0 && editor == null) {
            return;
        }
        final ClcObject clcObject = editor.getObject();
        // An editor with no object leaves the navigator selection unchanged.
        if (clcObject != null)
            manager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator().setSelectedStructure(clcObject);
    }
}
