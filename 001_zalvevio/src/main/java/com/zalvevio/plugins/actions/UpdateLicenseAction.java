/*
 * Help-menu action in the license group that applies to any content, shows in the menu at position
 * 201 and not in the toolbar. Running it only prints a string-table entry to standard error. Its
 * icon, name, class key and key-binding value all come from a string table filled by the static
 * initializer with the same position-keyed XOR scheme as UndoAction, but with different key
 * values.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

public class UpdateLicenseAction extends ClcAction {
	private static final long serialVersionUID = -3455273454326652285L;

	WorkbenchManager workbench;

    public UpdateLicenseAction() {
    }

    @Override
    public boolean appliesTo(Class[] clzs) {
        return true;
    }

    @Override
    public void init(WorkbenchManager workbenchManager) {
        super.init(workbenchManager);
        workbench = workbenchManager;

			// Puts the VK_U key code under a key taken from the string table.
			putValue(strings[1], new Integer(KeyEvent.VK_U));

			StaticActionGroupDefinitions.HELP_LICENSE_GROUP.addAction(this);
    }

	 public ClcIcon createIcon() {
	  	  return new DefaultClcIcon(strings[0]);
	 }

	    @Override
	    public String getName() {
		  	  return strings[2];
		 }

	    @Override
	    public double getVersion() {
	        return 1.0;
	    }

	    @Override
	    public String getClassKey() {
	        return strings[3];
	    }

	    protected void execute(ActionEvent evt) {
	    		// Writes to standard error only; no dialog or workbench call is made.
	    		System.err.println(strings[4]);
	    }

	    @Override
	    public int getPreferredMenuLocation()
	    {
	        return 201;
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

	private static final String[] strings;

    // Decodes the obfuscated string table by XOR with a five-character key
    static
    {
    	String[] encoded = { "", "", "", "", "" };
    	String[] decoded = new String[encoded.length];
    	for (int n = 0; n < encoded.length; n++)
    	{
    		char[] chars = encoded[n].toCharArray();
    		int index = 0;
    		// An empty entry skips the loop and stays empty.
    		if (chars.length > 0) do
    		{
    			int key;
    			// Keys cycle every five characters; a seven-character entry is XORed with 61, 82,
    			// 51, 77, 60, 61, 82.
    			switch (index % 5)
    			{
    			case 0:
    				key = 61;
    				break;
    			case 1:
    				key = 82;
    				break;
    			case 2:
    				key = 51;
    				break;
    			case 3:
    				key = 77;
    				break;
    			default:
    				key = 60;
    				break;
    			}
    			chars[index] = (char) (chars[index] ^ key);
    			index++;
    		} while (index < chars.length);
    		decoded[n] = new String(chars).intern();
    	}
    	strings = decoded;
    }

}
