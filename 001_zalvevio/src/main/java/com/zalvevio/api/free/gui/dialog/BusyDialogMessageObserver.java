/*
 * Copies the text of a TextObservable into a text area whenever the observable reports a change,
 * doing the Swing work through Edt.execute. While ClcDialog.skipChecks is false, updates are
 * dropped once the cancel button is disabled, so the area keeps the last message shown before
 * cancelling began.
 */
package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import javax.swing.JButton;
import javax.swing.JTextArea;

final class BusyDialogMessageObserver implements ClcObserver
{
    final JButton cancelButton;
    final JTextArea textArea;
    
    BusyDialogMessageObserver(final JButton cancelButton, final JTextArea textArea) {
        this.cancelButton = cancelButton;
        this.textArea = textArea;
    }
    
    @Override
    public void update(final ClcObservable messageObservable) {
        Edt.execute(new Runnable() {
            @Override
            public void run() {
                if (!ClcDialog.skipChecks) {
                    if (!BusyDialogMessageObserver.this.cancelButton.isEnabled()) {
                        return;
                    }
                }
                // The observable must be a TextObservable or the cast throws ClassCastException;
                // resetting the caret to 0 keeps the start of a long message in view.
                final String text = ((TextObservable)messageObservable).getText();
                BusyDialogMessageObserver.this.textArea.setText(text);
                BusyDialogMessageObserver.this.textArea.setCaretPosition(0);
            }
        });
    }
}
