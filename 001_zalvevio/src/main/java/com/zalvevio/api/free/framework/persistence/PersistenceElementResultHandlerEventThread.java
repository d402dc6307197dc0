/*
 * Works like the container variant, but for a single PersistenceElement: callHandler picks
 * handleException for a PersistenceException and handleResult otherwise, and runs the chosen one
 * later on the Swing event thread.
 */
package com.zalvevio.api.free.framework.persistence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceElementResultHandler;

import javax.swing.SwingUtilities;

public abstract class PersistenceElementResultHandlerEventThread extends PersistenceElementResultHandler {
    public void callHandler(Object obj) {
        if (obj instanceof PersistenceException) {
            // The exception is copied into a final local so the anonymous Runnable can capture it.
            final PersistenceException e = (PersistenceException) obj;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PersistenceElementResultHandlerEventThread.this.handleException(e);
                }
            });
        } else {
            final PersistenceElement res = (PersistenceElement) obj;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PersistenceElementResultHandlerEventThread.this.handleResult(res);
                }
            });
        }
    }
}
