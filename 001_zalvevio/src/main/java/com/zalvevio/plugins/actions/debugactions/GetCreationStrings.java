/*
 * Debug menu action that prints the creation strings of every selected sequence cluster to
 * standard output. execute reads the current objects from the workspace's current objects
 * container and prints each object's class. For each sequence cluster it prints a heading made of
 * a stored prefix and the cluster name, then the factory's creation strings one per line. The
 * workbench manager it uses is stored by init, so init must run first.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class GetCreationStrings extends ClcAction {

	private static final long serialVersionUID = 1390876075232382352L;
	/**
	 * Index 0 is the name, 1 the heading prefix and 2 the class key.
	 */
	private static final String[] strings;
	static {
		String[] encodedStrings = {decode(""), decode(""), decode("")};
		strings = encodedStrings;
	}
	/**
	 * Assigned in init and read by execute to reach the current selection.
	 */
	WorkbenchManager workbenchManager;

	// Reverses the XOR string encoding using a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends on position modulo 5, so position 4 takes the default branch and key
			// 73.
			switch (i % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 73;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public boolean appliesTo(Class<?>[] classes) {
		return true;
	}

	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		this.workbenchManager = workbenchManager;
		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	public String getName() {
		return strings[0];
	}

	public double getVersion() {
		return 1d;
	}

	public String getClassKey() {
		return strings[2];
	}

	protected void execute(ActionEvent e) {
		ClcObject[] selectedObjects = workbenchManager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects();
		SequenceClusterFactory factory = FactoryManager.getInstance().getSequenceClusterFactory();
		// Objects that are not clusters still get their class printed. An empty selection prints
		// nothing at all.
		for(ClcObject o : selectedObjects) {
			System.out.println(o.getClass());
			if(o instanceof SequenceCluster) {
				SequenceCluster s = (SequenceCluster) o;
				String[] creationStrings = factory.getCreationStrings(s );
				// The heading's length sets the loop counts below, so a prefix of n characters and
				// a name of m characters give n + m iterations each.
				String h1 = strings[1]+s.getName() +"";
				System.out.println(h1);
				for(int i = 0; i < h1.length(); i++) {
					System.out.print("");
				}
				System.out.println();
				// Prints one line per creation string, in the order the factory returned them.
				for(String cs: creationStrings) {
					System.out.println(cs);
				}
				// Runs once per heading character, matching the first loop, then ends the block
				// with a newline.
				for(int i = 0; i < h1.length(); i++) {
					System.out.print("");
				}
				System.out.println();
			}
		}
	}

	public JComponent getToolbarComponent() {
		return null;
	}

	public boolean isInMenu() {
		return true;
	}

	public boolean isInToolBar() {
		return false;
	}

	public int getPreferredMenuLocation() {
		return 20;
	}
}
