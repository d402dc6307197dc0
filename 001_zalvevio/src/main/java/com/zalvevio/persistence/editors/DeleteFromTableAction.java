/*
 * Deletes the structures selected in the folder table model as one workbench menu action. execute
 * reads the selection, then passes a Runnable to BusyWindow. That Runnable starts one transaction
 * from the first structure's persistence model, closes editors for each structure, removes it from
 * its parent and commits once at the end. Removal failures go to handlers registered for the
 * exception's class, and the loop moves on to the next structure. perform calls execute and only
 * prints any exception it throws.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.List;

public class DeleteFromTableAction extends ClcAction {

	private static final long serialVersionUID = 1074739060672492238L;
	/**
	 * Set by the constructor and read on every execute call to get the current selection.
	 */
	private FolderTableModel folderTableModel = null;

	// Encoded texts used by the action itself
	private static final String[] strings = decode(new String[] { "", "", "", "" }, new int[] { 27, 76, 64, 72, 102 });

	// Encoded texts used by the delete task's error dialog
	private static final String[] dialogStrings = decode(new String[] { "", "" }, new int[] { 62, 95, 58, 73, 115 });

	public DeleteFromTableAction(FolderTableModel folderTableModel){
		super();
		this.folderTableModel = folderTableModel;
	}

	@Override
	public boolean appliesTo(Class[] objects) {
		return true;
	}
	
	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		// Runs after super.init so the superclass setup comes first, then stores an integer value
		// under a decoded key.
		putValue(strings[3], new Integer(69));
	}
	
	public void perform(ActionEvent ev) {
		try {
			execute(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void execute(ActionEvent ev) throws Exception {
		// Read once before the busy message opens; the Runnable works only with this list
		// reference.
		final List<PersistenceStructure> structs = folderTableModel.getSelectedStructures();
		BusyWindow.showBusyMessage(strings[0], manager.getMainFrame(), new Runnable() {
			public void run() {
				// A null or empty selection does nothing, and no transaction is started.
				if (structs != null && structs.size()>0) {
					PersistenceTransaction transaction = structs.get(0).getPersistenceModel().beginTransaction();
					for (PersistenceStructure persistenceStructure : structs) {
						// A structure is removed only if this returns true and it has a parent;
						// otherwise it is skipped without a message.
						boolean close = manager.getWorkspaceManager().closeEditorsWhenObjectsAreInContainer(persistenceStructure);
						PersistenceContainer parent = persistenceStructure.getParent();
						if (parent != null && close) {
							try {
								parent.remove(persistenceStructure, transaction);
							} catch (OperationNotAllowedException exception) {
								// A refused removal shows a dialog that names the structure, and
								// the loop goes on.
								GuiExceptionHandler handler = (GuiExceptionHandler)manager.getExceptionHandlerRegister().getHandler(exception.getClass());
								handler.showOperationFailedDialog(manager.getMainFrame(), exception, dialogStrings[1], dialogStrings[0]+persistenceStructure.getName());
							} catch (PersistenceException exception) {
								if (!(exception instanceof OperationNotAllowedException)) {
									manager.getExceptionHandlerRegister().getHandler(exception.getClass()).handleException(exception);
								}
							}
						}
					}
					// Commits once after the loop, even when some removals failed.
					transaction.commit();
				}
			}
		});
	}

	@Override
	public String getName() {
		return strings[2];
	}

	@Override
	public int getPreferredMenuLocation() {
		// Combined with isInMenu true and isInToolBar false, the action appears only in the menu.
		return 200;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}

	public boolean isInToolBar() {
		return false;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return strings[1];
	}

	// XORs every character with the key value for its position modulo the key length
	private static String[] decode(String[] encoded, int[] key) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] deschar = encoded[n].toCharArray();
			for (int x = 0; x < deschar.length; x++) {
				// With a five-value key, the character at index 7 is XORed with key[2], since 7 %
				// 5 is 2.
				deschar[x] = (char) (deschar[x] ^ key[x % key.length]);
			}
			decoded[n] = new String(deschar).intern();
		}
		return decoded;
	}
}
