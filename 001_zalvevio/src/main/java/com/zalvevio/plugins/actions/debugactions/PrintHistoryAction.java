/*
 * Adds a debug menu entry that prints the recorded history of every object currently selected in
 * the workspace to standard output. init keeps the workbench manager and registers the action in
 * the debug top group. execute later uses that manager to reach the current objects container. The
 * name and class key come from lookupStrings, which the static block fills at class load. The
 * action offers itself for any selection.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

@SuppressWarnings("serial")
public class PrintHistoryAction extends ClcAction {
    private static final long serialVersionUID = 1390876075232382352L;
    /**
     * Set in init and dereferenced in execute, so init must run before the action is executed.
     */
    WorkbenchManager manager;
    
    @Override
    public boolean appliesTo(Class<?>[] classes) {
        // Returns true for any argument, including null, so every selection gets this entry.
        return true;
    }

    @Override
    public void init(WorkbenchManager manager_) {
        super.init(manager_);

        this.manager = manager_;
        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
    }

    public ClcIcon createIcon() {
        return EmptyIcon.getInstance();
    }

    @Override
    public String getName() {
        return lookupStrings[0];
    }

    @Override
    public double getVersion() {
        return 1;
    }

    @Override
    public String getClassKey() {
        return lookupStrings[1];
    }
    
    @Override
    public int getPreferredMenuLocation() {
        // PrintCacheContentsAction uses the same location value, 10.
        return 10;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    protected void execute(ActionEvent ae) {
        // execute reads whatever the container reports at that moment; the ActionEvent is not
        // consulted.
        ClcObject[] objs = manager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects();
    	// The null check sits in the loop condition, so a null array skips the loop, and an empty
    	// array runs zero times.
    	for(int i = 0; objs != null && i < objs.length; i++) {
            // Entries print in the order getEntries returns them, each through its toString
            // followed by a blank line. Consecutive objects print with no header between them, so
            // two objects with three entries each produce six entry blocks in a row.
            for (HistoryEntry e : objs[i].getHistory().getEntries()) {
        		System.out.println(e);
        		System.out.println();
        	}
        }
    }

    public JComponent getToolbarComponent() {
        return null;
    }
    
    private static final String [] lookupStrings;
    static {
        {
            // The strings are stored XOR-encoded and decoded once when the class loads
            String []encodedStrings = { "", "" };
            String []tempLookupStrings = new String[encodedStrings.length];
            // Decoding works as in the other debug actions but with this class's own five keys.
            // pos % 5 cycles through them; for example, position 6 gives 1 and takes the case-1
            // key.
            for (int index = 0; index < encodedStrings.length; index++) {
                char[] chars = encodedStrings[index].toCharArray();
                for (int pos = 0; pos < chars.length; pos++) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 91;
                            break;
                        case 1:
                            key = 108;
                            break;
                        case 2:
                            key = 32;
                            break;
                        case 3:
                            key = 103;
                            break;
                        default:
                            key = 11;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                }
                // Each decoded entry is interned and stored at the index of its input, so getName
                // reads entry 0 and getClassKey reads entry 1.
                tempLookupStrings[index] = new String(chars).intern();
            }
            lookupStrings = tempLookupStrings;
        }
    }
}
