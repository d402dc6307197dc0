/*
 * On any click, shows an information message when the editor's row model holds 10000 or more rows;
 * otherwise it does nothing beyond MouseAdapter's default. The row count is read from the editor's
 * rowModel on each click, so the check follows the current number of rows.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

		class SequenceAnnotationEditorHeaderListener extends MouseAdapter{
			private static final String[] STRINGS;

			static {
				STRINGS = new String[] { decode(""), decode("") };
			}

			// Restores an obfuscated string literal
			private static String decode(String s) {
				char[] chars = s.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 79;
							break;
						case 2:
							key = 47;
							break;
						case 3:
							key = 22;
							break;
						default:
							key = 56;
							break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				return new String(chars).intern();
			}

			final SequenceAnnotationEditor editor;

			SequenceAnnotationEditorHeaderListener(SequenceAnnotationEditor editor) {
				super();
				this.editor = editor;
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				// The limit is inclusive: 9999 rows show nothing and 10000 rows show the message.
				// STRINGS[1] and STRINGS[0] are passed in that order.
				if(editor.rowModel.getRowCount()>=10000)
					ClcMessages.showInformation(editor.getManager().getMainFrame(), STRINGS[1], STRINGS[0]);
			}
		}
