package com.zalvevio.plugins.actions.viewactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.HistoryFrame;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ViewHistoryAction extends ClcAction {

    private static final long serialVersionUID = -3474947769168361796L;
    WorkbenchManager workbench;

    /**
     * @brief Determines whether this action is able to act on the given classes
     * @details The action applies if the array is not null and either holds exactly one
     * class or the current workspace has an editor area.
     * @param objects the classes of the selected objects.
     */
    public boolean appliesTo(Class[] objects) {
        if (objects == null)
            return false;
        else
            return objects.length == 1 || (workbench.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea() != null);
    }

    public void init(WorkbenchManager workbench) {
        super.init(workbench);
        putValue(strings[0], new Integer(KeyEvent.VK_H));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.workbench = workbench;
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
    }

    /**
     * @return The icon to show in the toolbar
     */
    public ClcIcon createIcon() {
        return new DefaultClcIcon(strings[3]);
    }

    /**
     * @return The name of the action
     */
    public String getName() {
        return strings[4];
    }

    /**
     * @return The version of the action
     */
    public double getVersion() {
        return 1.0;
    }

    /**
     * @return The class key of the action
     */
    public String getClassKey() {
        return strings[2];
    }

    protected void execute(ActionEvent e) {

        ClcObject[] objects = workbench.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer().getCurrentObjects();

        Object source = e.getSource();

        if (objects == null || objects.length != 1)
            return;
        ClcObject obj = objects[0];

        HistoryFrame historyFrame = new HistoryFrame(obj);
        historyFrame.setSize(600, 400);        
        historyFrame.setLocationRelativeTo(workbench.getMainFrame());
        historyFrame.setVisible(true);
    }

    public int getPreferredMenuLocation() {
        return 90;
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
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
