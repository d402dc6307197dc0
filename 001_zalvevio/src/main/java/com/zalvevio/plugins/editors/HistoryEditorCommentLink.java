/*
 * A hyperlink label for one history entry's comment. Clicking it opens a comment edit dialog whose
 * parent is the main frame of the history editor's manager. linkClicked treats the link object as
 * a HistoryEntry, seeds the dialog with that entry's comment and dialogTitle, and passes this link
 * and the entry to the dialog.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.HyperLinkLabel;
import com.zalvevio.api.free.gui.components.JTextAreaNotPasteable;
import com.zalvevio.api.free.gui.dialog.EditDialog;

class HistoryEditorCommentLink extends HyperLinkLabel {
    private static final long serialVersionUID = -209969122324165177L;
    /**
     * The comment text area this link belongs to, stored for the dialog to reach through the link.
     */
    final JTextAreaNotPasteable val$commentArea;
    final HistoryEditor editor;
    private static final String dialogTitle;
    
    static {
        // Builds dialogTitle by XORing each char with a value chosen by its position mod 5.
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        dialogTitle = new String(chars).intern();
    }
    
    HistoryEditorCommentLink(final HistoryEditor editor, final Object o, final String s, final JTextAreaNotPasteable commentArea) {
        super(o, s);
        this.editor = editor;
        this.val$commentArea = commentArea;
    }
    
    @Override
    protected void linkClicked(final Object o) {
        // The link object must be a HistoryEntry, or the cast throws ClassCastException.
        super.linkClicked(o);
        ((EditDialog) new HistoryEditorCommentDialog(this, editor.manager.getMainFrame(), ((HistoryEntry) o).getComment(), dialogTitle, o))
                .setVisible(true);
    }
}
