package com.zalvevio.plugins.editors;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.dialog.EditDialog;

import java.awt.Frame;

/**
 * Dialog that edits the comment of a history entry; on confirm the entry and the comment area
 * of the history view take the new text.
 */
class HistoryEditorCommentDialog extends EditDialog {
    private static final long serialVersionUID = 3851209364472095130L;
    final HistoryEditorCommentLink link;
    /**
     * The entry is held as an Object and cast to HistoryEntry on confirm.
     */
    final Object val$entry;

    HistoryEditorCommentDialog(final HistoryEditorCommentLink label, final Frame frame, final String text, final String title, final Object entry) {
        super(frame, text, title);
        link = label;
        val$entry = entry;
    }

    @Override
    protected void confirmPressed() {
        super.confirmPressed();
        // The entry and the comment area both take the new text, so the view shows the stored
        // comment without a reload.
        final String comment = getText();
        ((HistoryEntry) val$entry).setComment(comment);
        link.val$commentArea.setText(comment);
        // the history is saved with the object
        link.editor.getObject().setDirty(true);
    }
}
