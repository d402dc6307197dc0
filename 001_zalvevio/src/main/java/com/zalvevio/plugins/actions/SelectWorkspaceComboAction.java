/*
 * Builds a toolbar component, a label and combo box aligned to the right, that lists the
 * workbench's workspaces and switches the current one when the user picks an entry. init creates
 * the widgets and wires two listeners: workspace-manager events rebuild the combo model through
 * refreshWorkspaces, and combo selections are passed to the action's own actionPerformed. The
 * refreshing flag links the two, so that selection events raised while the list is refilled are
 * dropped. init must run before the other methods, because it creates the combo and the model.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManagerListener;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.workspace.DefaultWorkspace;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectWorkspaceComboAction extends ClcAction
{
    private static final long serialVersionUID = 4120625957774509547L;
    private JComboBox workspaceCombo = null;
    /**
     * The label text comes from the string table, which the static initializer fills before any
     * instance field is set.
     */
    private JLabel label = new JLabel(SelectWorkspaceComboAction.stringTable[1]);
    private JPanel panel = new JPanel();
    private DefaultComboBoxModel model = null;
    private WorkbenchManager workbenchManager;
    /**
     * True while refreshWorkspaces rebuilds the model; the combo listener checks it to ignore
     * selection events caused by the rebuild.
     */
    private boolean refreshing = false;
    private static final String[] stringTable;

    static {
        stringTable = new String[] { decode(""), decode(""), decode("") };
    }

    // Reverses the XOR encoding of the string literals
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters and is chosen by index mod 5, so characters 0
            // and 5 share a key.
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 113;
                    break;
            }
            // XOR with the same key is its own inverse, and the result stays within the 16-bit
            // char range.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    @Override
    public boolean appliesTo(final Class[] array) {
        // Returns true for any array of classes, so the action is offered whatever selection types
        // are passed.
        return true;
    }
    
    @Override
    public void init(final WorkbenchManager workbenchManager) {
        super.init(workbenchManager);
        this.workbenchManager = workbenchManager;
        (this.workspaceCombo = new JComboBox()).setMaximumRowCount(10);
        this.model = new DefaultComboBoxModel();
        // Any change, addition or removal of a workspace rebuilds the whole list;
        // refreshWorkspaces is called only from these three callbacks, so the combo stays empty
        // until the first such event.
        workbenchManager.getWorkspaceManager().addWorkspaceListener(new WorkspaceManagerListener() {
            @Override
            public void workspaceChanged(final Workspace workspace, final Workspace workspace2) {
                SelectWorkspaceComboAction.this.refreshWorkspaces();
            }
            
            @Override
            public void workspaceAdded(final Workspace workspace) {
                SelectWorkspaceComboAction.this.refreshWorkspaces();
            }
            
            @Override
            public void workspaceRemoved(final Workspace workspace) {
                SelectWorkspaceComboAction.this.refreshWorkspaces();
            }
        });
        this.workspaceCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                // Events fired while the model is refilled are dropped, so rebuilding the list
                // does not change the current workspace.
                if (!SelectWorkspaceComboAction.this.refreshing) {
                    SelectWorkspaceComboAction.this.actionPerformed(actionEvent);
                }
            }
        });
        // 2 is FlowLayout.RIGHT, which together with an X alignment of 1.0 keeps the label and
        // combo at the right edge.
        this.panel.setLayout(new FlowLayout(2));
        this.panel.add(this.label);
        this.panel.add(this.workspaceCombo);
        this.panel.setAlignmentX(1.0f);
        StaticActionGroupDefinitions.HELP_TOP_GROUP.addAction(this);
    }
    
    public ClcIcon createIcon() {
        return EmptyIcon.getInstance();
    }
    
    private void refreshWorkspaces() {
        // The guard stops a nested refresh from starting while one is running.
        if (!this.refreshing) {
            this.refreshing = true;
            this.model.removeAllElements();
            final Iterator iterator = this.workbenchManager.getWorkspaceManager().getWorkspaceList().iterator();
            while (iterator.hasNext()) {
                this.model.addElement(iterator.next());
            }
            // The same model instance is set on every call, after it has been refilled.
            this.workspaceCombo.setModel(this.model);
            // Selects the manager's current workspace so the combo shows it after the rebuild.
            this.model.setSelectedItem(this.workbenchManager.getWorkspaceManager().getCurrentWorkspace());
        }
        this.refreshing = false;
    }
    
    @Override
    public String getName() {
        return SelectWorkspaceComboAction.stringTable[2];
    }
    
    @Override
    public double getVersion() {
        return 1.0;
    }
    
    @Override
    public String getClassKey() {
        return SelectWorkspaceComboAction.stringTable[0];
    }
    
    @Override
    public int getPreferredMenuLocation() {
        return 0;
    }
    
    public boolean isInToolBar() {
        return true;
    }
    
    @Override
    public boolean isInMenu() {
        return false;
    }
    
    public JComponent getToolbarComponent() {
        return this.panel;
    }
    
    protected void execute(final ActionEvent actionEvent) {
        // Reads the model's selection rather than the event source; an item that is not a
        // DefaultWorkspace, including null, is ignored.
        final Object selectedItem = this.model.getSelectedItem();
        if (selectedItem instanceof DefaultWorkspace) {
            // The current workspace is set by name, not by passing the object.
            this.workbenchManager.getWorkspaceManager().setCurrentWorkspace(((Workspace)selectedItem).getName());
        }
    }
}
