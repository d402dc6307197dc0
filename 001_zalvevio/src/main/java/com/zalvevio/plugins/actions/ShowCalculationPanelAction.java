/*
 * Adds a menu entry in the view-toolbox group that shows or hides the calculation panel of the
 * current workspace's view. init stores the workbench manager and registers the action. execute
 * then follows the manager to the current workspace's view and toggles the panel there. The action
 * appears in menus but not on the toolbar.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ShowCalculationPanelAction extends ClcAction
{
    private static final long serialVersionUID = 3086289940586838718L;
    /**
     * Set in init; execute dereferences it, so running the action before init throws a
     * NullPointerException.
     */
    WorkbenchManager workbenchManager;
    private static final String[] stringTable;

    static {
        stringTable = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // Reverses the XOR encoding of the string literals
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key rotates over five values chosen by index mod 5.
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 121;
                    break;
            }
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
        // Stores the value 84 under the key held in table entry 3, before the manager is saved and
        // the action is registered.
        this.putValue(ShowCalculationPanelAction.stringTable[3], new Integer(84));
        this.workbenchManager = workbenchManager;
        StaticActionGroupDefinitions.VIEW_TOOLBOX_TAB_GROUP.addAction(this);
    }
    
    @Override
    public String getName() {
        return ShowCalculationPanelAction.stringTable[0];
    }
    
    @Override
    public double getVersion() {
        return 1.0;
    }
    
    @Override
    public String getClassKey() {
        return ShowCalculationPanelAction.stringTable[1];
    }
    
    protected void execute(final ActionEvent actionEvent) {
        // Each call flips the panel, so two runs leave it as it was; it acts on whichever
        // workspace is current at that moment.
        this.workbenchManager.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().toggleCalculationPanelShowing();
    }
    
    @Override
    public int getPreferredMenuLocation() {
        return 100;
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
    
    public ClcIcon createIcon() {
        return new DefaultClcIcon(ShowCalculationPanelAction.stringTable[2]);
    }
}
