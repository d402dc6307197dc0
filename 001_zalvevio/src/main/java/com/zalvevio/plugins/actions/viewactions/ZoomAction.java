/*
 * Defines a menu-only workbench action, bound to M with the platform's menu shortcut modifier,
 * that zooms the view of the current workspace. init must run before execute, because it stores
 * the workbench manager that execute reads. init also adds the action to the view-maximize group
 * and leaves it disabled. The strings table is filled once by the static block through decode, and
 * supplies the property key for the mnemonic, the icon name, the action name and the class key.
 */
package com.zalvevio.plugins.actions.viewactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ZoomAction extends ClcAction {

    private static final long serialVersionUID = 4075973733157613249L;
    private WorkbenchManager workbench;


    /**
     * @param classes Classes of the objects to apply the zoom action to
     */
    public boolean appliesTo(Class[] classes) {
        // Accepts any selection, even a null array, because the argument is never read.
        return true;
    }

    /**
     * Registers the shortcut and an editor area listener; the action starts disabled.
     */
    public void init(WorkbenchManager manager) {
        super.init(manager);

        // The key string comes from the decoded table; class initialization has already filled it
        // before any instance method can run.
        this.putValue(strings[1], new Integer(KeyEvent.VK_M));
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

        workbench = manager;
        StaticActionGroupDefinitions.VIEW_MAXIMIZE_GROUP.addAction(this);
        setEnabled(false);

        workbench.getWorkspaceManager().addEditorAreaListener(new WorkspaceEditorAreaListener() {
            public void currentEditorAreaChanged(EditorArea oldArea, EditorArea newArea) {
            }
            public void onStateChanged(boolean b) {
            }
        });
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(strings[4]);
    }

    /**
     * @return The name of the action
     */
    public String getName() {
        return strings[3];
    }

    /**
     * @return The version of the action
     */
    public double getVersion() {
        return 1.0;
    }

    /**
     * @return the class key of the action
     */
    public String getClassKey() {
        return strings[0];
    }

    public int getPreferredMenuLocation() {
        // Preferred menu position; ViewHistoryAction in the same package uses 90.
        return 70;
    }

    public boolean isInToolBar() {
        return false;
    }

    public boolean isInMenu() {
        return true;
    }

    public JComponent getToolbarComponent() {
        return null;
    }

    protected void execute(ActionEvent event) {
        // Resolves the current workspace at call time, so each zoom acts on whichever workspace is
        // current when the action fires.
        workbench.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().zoom();
    }

    /**
     * Indexes read in this class: 0 class key, 1 mnemonic property key, 3 name, 4 icon; index 2 is
     * not read here.
     */
    private static final String[] strings;
    static {
        int i = 0;
        String[] s = new String[5];
        s[i++] = decode("");
        s[i++] = decode("");
        s[i++] = decode("");
        s[i++] = decode("");
        s[i++] = decode("");
        strings = s;
    }

    // Undoes the XOR masking of a string constant.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int i = 0;
        // The guard keeps the do-while from indexing a zero-length array.
        if (chars.length > 0) do {
            int key;
            // The key repeats every five characters: position i uses the case for i mod 5, so
            // position 7 uses the case-2 key.
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning lets equal decoded constants share one instance.
        return new String(chars).intern();
    }
}
