/*
 * A menu action on the sequence list canvas that adds sequences to the list shown in the editor.
 * On execute it checks that the user may insert sequences into the list. It then creates an
 * AddSequenceWizardModel, stores it in the wizardModel field and opens a SelectObjectsDialog on
 * it. The model's finish step and AddSequenceTask read the user's selection back through this
 * field.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeCanvasAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.projecttree.SelectObjectsDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

public class AddSequenceToListAction extends AbstractSequenceTypeCanvasAction
	{
	private static final long serialVersionUID = -1862951437834186080L;
	/**
	 * Key returned by getClassKey, set in the static initializer.
	 */
	public static final String classKey;
	/**
	 * The wizard model most recently created by execute; the model's finish and AddSequenceTask
	 * reach the selection through this field.
	 */
	SelectObjectsWizardModel wizardModel;

	@Override
	public void init(WorkbenchManager manager)
	{
		// After base initialisation, the action registers itself in the group found under
		// SequenceListCanvasActionGroup.ID, so it shows up among that canvas's actions.
		super.init(manager);
		manager.getActionManager().findActionGroup(SequenceListCanvasActionGroup.ID).addAction(this);
	}
	@Override
	public int getPreferredMenuLocation()
	{
		return 48;
	}
	protected String getDialogTitle()
	{
		return strings[0];
	}
	public boolean invokesDialog()
	{
		return true;
	}
	protected void execute(ActionEvent actionevent)
	{
		// The editor is cast to SequenceListEditor, so this action expects to run only on a
		// sequence list editor.
		SequenceList sequencelist = ((SequenceListEditor)editor).getSequenceList();
		if (SequenceListSelectionActionGroup.controlFlag == 0) {
		    // When insert permission on the list is refused, no dialog opens.
		    if (!PermissionToolsUi.seekPermission(sequencelist, Permissions.SEQUENCE_LIST_INSERT_SEQUENCES, sequencelist, manager.getMainFrame()))
			return;
		    // A fresh model is built for each run, with multiSelect false, and kept in the field.
		    wizardModel = new AddSequenceWizardModel(this, getManager(), getDialogTitle(), false, sequencelist);
		}
		(new SelectObjectsDialog(wizardModel)).setVisible(true);
	}
	@Override
	public String getName()
	{
		return strings[1];
	}
	@Override
	public double getVersion()
	{
		return 1.0;
	}
	@Override
	public String getClassKey()
	{
		return classKey;
	}
	@Override
	public ClcIcon createIcon()
	{
		return new DefaultClcIcon(strings[3]);
	}
	private static final String[] strings;

	static
	{
		classKey = decode("");
		strings = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	// Strings are kept XOR-masked in the class file and unmasked once at class load
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
