/*
 * Opens a CommonNameEditDialog pre-filled with the sequence's current common name and titled
 * DIALOG_TITLE. The dialog later reads this action's editor and sequence fields to check
 * permission and apply the new name. The action is an inner subclass of
 * ClcObjectInfoEditor.TitleAction, so it can only be built with an enclosing editor instance.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.dialog.EditDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

	class ClcObjectInfoEditorCommonNameAction extends ClcObjectInfoEditor.TitleAction {
		
		private static final long serialVersionUID = 160492589129862904L;

		private static final String DIALOG_TITLE;

		static {
			DIALOG_TITLE = decode("");
		}

		// Restores an obfuscated string literal
		private static String decode(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// Each char is XORed with one of five fixed keys picked by its index mod 5, so
				// index 7 uses the case 2 key. Running the same pass twice gives back the input.
				switch (i % 5) {
					case 0:
						key = 81;
						break;
					case 1:
						key = 110;
						break;
					case 2:
						key = 69;
						break;
					case 3:
						key = 22;
						break;
					default:
						key = 106;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		final Sequence sequence; 
		final ClcObjectInfoEditor editor;
		
		/**
		 * 
		 * @param editor
		 * @param manager
		 * @param s
		 */
		 ClcObjectInfoEditorCommonNameAction(ClcObjectInfoEditor editor, WorkbenchManager manager, Sequence s) {
			// The qualified super call is required because TitleAction is an inner class of
			// ClcObjectInfoEditor. The same editor is also kept in a field for the dialog.
			editor.super(manager);		
			this.editor = editor;
			this.sequence = s;
		}

		protected void execute(ActionEvent e) {
			{
				// The name is read at execute time, so each opening shows the current value; the
				// change itself is made in the dialog's confirmPressed.
				EditDialog dialog = new CommonNameEditDialog(this, manager.getMainFrame(), sequence.getCommonName(), DIALOG_TITLE);
				dialog.setVisible(true);
		
			}		
		}
	}
