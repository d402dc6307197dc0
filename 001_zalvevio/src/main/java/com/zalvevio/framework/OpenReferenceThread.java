package com.zalvevio.framework;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Opens the element that a further start of the program names: fetches it off the
 * event thread, then edits it in the current workspace.
 */
class OpenReferenceThread extends Thread {

    private final String reference;

    OpenReferenceThread(String reference) {
        super("" + reference);
        this.reference = reference;
        // Daemon, so a slow fetch does not keep the program from exiting.
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            // The fetch runs on this thread, keeping the event thread free.
            PersistenceStructure structure = PersistenceModelManager.getInstance().fetch(reference);
            // A reference that resolves to nothing is dropped without a message.
            if (structure != null) {
                SwingUtilities.invokeLater(new OpenReferenceRunnable(this, structure));
            }
        } catch (PersistenceException e) {
            // A failed fetch is only logged with its reference; nothing is opened.
            Logger.getLogger(OpenReferenceThread.class.getName()).log(Level.WARNING, reference, e);
        }
    }
}
