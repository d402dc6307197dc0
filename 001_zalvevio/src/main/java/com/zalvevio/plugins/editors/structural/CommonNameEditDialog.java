/*
 * Edit dialog whose confirm handler writes a new common name onto the action's sequence. After the
 * base confirm handling, it asks for the field-change permission on the editor's edited object and
 * stops if that is refused. Otherwise it records the old and new name in a history entry and sets
 * the name, all inside one undo and event block, so the change is undone and announced as a single
 * step.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.dialog.EditDialog;

import java.awt.Frame;

	class CommonNameEditDialog extends EditDialog{
	private static final long serialVersionUID = -3030495428454888994L;

		private static final String[] STRINGS;

		static {
			// confirmPressed uses these by index: 3 names the undo block, 1 the history entry, 0
			// and 2 the old-name and new-name parameters.
			STRINGS = new String[] { decode(""), decode(""), decode(""), decode("") };
		}

		// Restores an obfuscated string literal
		private static String decode(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// Same position-keyed XOR pass with its own five-key cycle; index 6 uses the case
				// 1 key.
				switch (i % 5) {
					case 0:
						key = 79;
						break;
					case 1:
						key = 18;
						break;
					case 2:
						key = 86;
						break;
					case 3:
						key = 92;
						break;
					default:
						key = 104;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		final ClcObjectInfoEditorCommonNameAction action;

		/**
		 * 
		 * @param action
		 * @param parent
		 * @param initialText
		 * @param dialogTitle
		 */
		 CommonNameEditDialog(ClcObjectInfoEditorCommonNameAction action, Frame parent, String initialText, String dialogTitle) {
			 super(parent, initialText, dialogTitle);		
			 this.action = action;
		}

		@Override
		protected void confirmPressed() {
			// Base handling runs before the permission check, so it happens even when permission
			// is refused.
			super.confirmPressed();
			
			if( !PermissionToolsUi.seekPermission(action.editor.editedObject, Permissions.CLC_OBJECT_CHANGE_FIELDS, this, this))
				return;

			String newName = getText();
			
			action.sequence.startUndoAndEventBlock(STRINGS[3]);
			HistoryEntry historyEntry = new HistoryEntry(STRINGS[1], action.getManager());
			// The old name must be read here, before setCommonName overwrites it.
			historyEntry.addParameterEntry(STRINGS[0], action.sequence.getCommonName());
			historyEntry.addParameterEntry(STRINGS[2], newName);
			action.sequence.setCommonName(newName);
			action.sequence.addHistory(historyEntry);
			action.sequence.endUndoAndEventBlock();
		}
	}
