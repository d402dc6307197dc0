/*
 * Saves a copy of the outermost container of every current object in the active container. It
 * calls SaveAsPanel.doSave with no callback, so the current editor stays as it is. Availability
 * follows the current container: a listener enables the action only while that container is an
 * Editor, and appliesTo reports this enabled flag. The action is listed in both menu and toolbar
 * and is grouped with the file-close actions.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class SaveCopyAction extends ClcAction {
	private static final long serialVersionUID = -8401435253246072793L;

	// ################ Private Variables ########################
	private ClcObject[] selectedObjects = null;

	private ClcObjectListener containerListener = null;

	// Text used by this action, stored XOR-encoded
	private static final String[] STRINGS = decodeAll(new String[] { "", "", "" },
			new int[] { 48, 29, 76, 24, 30 });

	/**
	 * Each character is XOR-ed with the key entry at j % key.length, so the five-int key cycles
	 * over longer strings, and each result is interned.
	 */
	private static String[] decodeAll(String[] encoded, int[] key) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ key[j % key.length]);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	// ############## Utility Methods #############################

	@Override
	public boolean appliesTo(Class[] classes) {
		// Ties applicability to the enabled flag that init keeps in step with the current
		// container.
		return isEnabled();
	}

	@Override
	public void init(WorkbenchManager manager2) {
		super.init(manager2);
		StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
		// Enables the action whenever the workspace switches to a container that is an Editor. Any
		// other container disables it, including null, since instanceof is false for null.
		manager.getWorkspaceManager().addCurrentContainerListener(new CurrentContainerListener() {
			@Override
			public void currentContainerChanged(CurrentObjectsContainer oldContainer, CurrentObjectsContainer newContainer) {
				setEnabled(newContainer instanceof Editor);
			}
		});
		// The listener only reacts to later changes, so the initial state is set once on the event
		// queue after init returns.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setEnabled(manager.getWorkspaceManager().getCurrentObjectsContainer() instanceof Editor);
			}
		});
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(STRINGS[2]);
	}

	// ################ Bean methods #################################

	@Override
	public String getName() {
		return STRINGS[1];
	}

	public boolean invokesPopup(){
	return true;	
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return STRINGS[0];
	}

	// #####################Implemented Methods###################################

	/**
	 * Executes the action: saves a copy of the outermost container of each
	 * current object.
	 */
	protected void execute(ActionEvent e) {
		// Objects come from the current workspace's current container, and an empty array makes
		// the loop do nothing.
		ClcObject[] currentObjects = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer().getCurrentObjects();
		for (int i = 0; i < currentObjects.length; i++) {
			ClcObject coToSave = currentObjects[i];
			// Walks up the container chain so the top-level object is saved. For an object inside
			// A, which is inside B, B is saved. Two current objects under the same top-level
			// container lead to two saves of it.
			while (coToSave.getContainerObject() != null) {
				coToSave = coToSave.getContainerObject();
			}
			// With a null save handler nothing runs after saving, and the result of doSave is
			// ignored.
			SaveAsPanel.doSave(manager.getMainFrame(), coToSave, manager, null);
		}
	}

	// ##################### Other methods ######################################

	/**
	 * @see com.zalvevio.api.free.actions.framework.ClcAction#getPreferredMenuLocation()
	 */
	@Override
	public int getPreferredMenuLocation() {
		return 45;
	}

	public boolean isInToolBar() {
		return true;
	}

	/**
	 * @see com.zalvevio.api.free.actions.framework.ClcAction#isInMenu()
	 */
	@Override
	public boolean isInMenu() {
		return true;
	}

	public JComponent getToolbarComponent() {
		return null;
	}

}
