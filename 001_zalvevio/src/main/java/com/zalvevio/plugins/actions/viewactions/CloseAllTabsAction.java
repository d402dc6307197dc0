/*
 * Closes every editor in the current workspace's editor area in one step and is reachable only
 * from the menu, through the file-close group. init stores the workbench manager, binds the menu
 * shortcut plus Shift+W and enables the action. execute drops any zoom, then asks the workspace to
 * save its dirty objects. It clears the whole area only if that save reports success.
 */
package com.zalvevio.plugins.actions.viewactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class CloseAllTabsAction extends ClcAction
{

    private static final long serialVersionUID = -4015897344770048267L;
    /**
     * Set in init and read by execute, so execute relies on init having run first.
     */
    private WorkbenchManager wbm;
    private static final String[] STRINGS;
    static {
        final String[] k = new String[4];
        // Index 0 is the icon path, 1 the class key and 2 the name. Index 3 is not read in this
        // class.
        k[0] = decode("");
        k[1] = decode("");
        k[2] = decode("");
        k[3] = decode("");
        STRINGS = k;
    }

    // Strings are stored masked; each char is XORed with a repeating 5-value mask
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 95;
                    break;
            }
            // For example, index 8 gives 8 % 5 = 3, so that char is XORed with 118.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean appliesTo(final Class<?>[] classes) {
        return isEnabled();
    }

    @Override
    public void init(final WorkbenchManager wbm) {
        super.init(wbm);
        // The menu shortcut mask and SHIFT_MASK are separate bits, so adding them gives the same
        // combined modifier as OR-ing them.
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_MASK));
        this.wbm = wbm;
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
        // Enabled here and never disabled by this class, so the action stays available even when
        // the area holds no editors.
        setEnabled(true);
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(CloseAllTabsAction.STRINGS[0]);
    }

    @Override
    public String getName() {
        return CloseAllTabsAction.STRINGS[2];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return CloseAllTabsAction.STRINGS[1];
    }

    @Override
    public int getPreferredMenuLocation() {
        return 13;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    public JComponent getToolbarComponent() {
        return null;
    }

    protected void execute(final ActionEvent e) {
    	// The unzoom runs before the save step, so it happens even when the save fails and the
    	// tabs stay open.
    	wbm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().unZoom();
    	
        boolean saved = wbm.getWorkspaceManager().getCurrentWorkspace().saveAllDirtyObjects(false, true, false, true, null);
        // A false result leaves every editor open. Only a successful save reaches the clear below.
        if(!saved) {
            return;
        }
       wbm.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().getEditorArea().clearWholeArea();
    }
}
