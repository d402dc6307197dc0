/*
 * Reports a failure from the result editor. run() logs the message and throwable at SEVERE on the
 * editor's logger, then shows an error dialog over the given parent with the title, message,
 * throwable and bug-submission URL. Every input is fixed at construction, so the report can be
 * built in one place and run later.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

import java.awt.Component;
import java.util.logging.Level;

class SeqDbSearchResultEditorErrorReport implements Runnable {
    
    final String message;
    final Throwable advancedMessage;
    final Component parent;
    final String title;
    final SeqDbSearchResultEditor editor;
    
    @Override
    public void run() {
        // Logging comes before the dialog, so the error is recorded even while the dialog waits
        // for the user.
        editor.logger.log(Level.SEVERE, message, advancedMessage);
        ClcMessages.showError(parent, title, message, advancedMessage, BugSubmission.CLC_URL);
    }
    
    SeqDbSearchResultEditorErrorReport(SeqDbSearchResultEditor editor, String message, Throwable advancedMessage, Component parent, String title) {
        this.editor = editor;
        this.message = message;
        this.advancedMessage = advancedMessage;
        this.parent = parent;
        this.title = title;
    }
}
