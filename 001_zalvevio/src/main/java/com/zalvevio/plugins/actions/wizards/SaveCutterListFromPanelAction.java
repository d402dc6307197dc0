/*
 * A deprecated menu action whose execute does nothing. Callers save a SequenceCutterList through
 * saveCutterList, which runs the base action handling for the event and then passes the list to
 * SaveAsPanel.doSave with the main frame as parent. init stores the workbench before calling
 * super.init, and saveCutterList needs that field set.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

@Deprecated
public class SaveCutterListFromPanelAction extends ClcAction {

    private static final long serialVersionUID = 6282441986008064217L;
	WorkbenchManager workbench;

	public void init(WorkbenchManager workbench) {
		this.workbench = workbench;
		super.init(workbench);
	}

        protected void execute(ActionEvent e) throws Exception { }

	public void saveCutterList(ActionEvent e, SequenceCutterList cutterList) {
		// The base event handling runs before the save starts.
		super.actionPerformed(e);
		SaveAsPanel.doSave(workbench.getMainFrame(), cutterList, workbench, null);
	}

	public boolean appliesTo(Class[] obj) {
		// Accepts any selection, even a null array.
		return true;
	}

        public ClcIcon createIcon() {
            return new DefaultClcIcon(strings[2]);
        }


    public String getSaveTitle() { return strings[1]; }

    public String getName() {
        return strings[0];
    }

    public double getVersion() {
        return 1.0;
    }

	public String getClassKey() {
	    return strings[3];
	}

	public int getPreferredMenuLocation() {
		return 0;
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

	/**
	 * Public, so other classes can read the group name; it is set in the static block.
	 */
	public static final String PLUGIN_GROUP;

	private static final String[] strings;
	static {
	    int i = 0;
    	String[] s = new String[4];
        // PLUGIN_GROUP is decoded separately from the four-entry table, which holds the name, save
        // title, icon and class key at indexes 0 to 3.
        PLUGIN_GROUP = decode("");
    	s[i++] = decode("");
    	s[i++] = decode("");
    	s[i++] = decode("");
    	s[i++] = decode("");
    	strings = s;
    }

    // Undoes the XOR masking of a string constant.
    private static String decode(String s) {
    	char[] c = s.toCharArray();
    	int i = 0;
    	if (c.length > 0) do {
    		int key;
    		// The key values cycle every five characters, as in the other decode methods, with
    		// keys specific to this class.
    		switch (i % 5) {
    			case 0:
    				key = 85;
    				break;
    			case 1:
    				key = 26;
    				break;
    			case 2:
    				key = 76;
    				break;
    			case 3:
    				key = 124;
    				break;
    			default:
    				key = 72;
    				break;
    		}
    		c[i] = (char) (c[i] ^ key);
    		i++;
    	} while (i < c.length);
    	return new String(c).intern();
    }
}
