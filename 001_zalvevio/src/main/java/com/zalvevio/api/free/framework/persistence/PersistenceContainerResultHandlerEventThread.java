/*
 * Delivers a persistence call's PersistenceContainer result or its PersistenceException on the
 * Swing event thread. handleResult or handleException is queued with invokeLater, so it runs only
 * after callHandler has returned.
 */
package com.zalvevio.api.free.framework.persistence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceContainerResultHandler;

import javax.swing.SwingUtilities;

public abstract class PersistenceContainerResultHandlerEventThread extends PersistenceContainerResultHandler {
    public void callHandler(final Object obj) {
        if (obj instanceof PersistenceException) {
            final PersistenceException e = (PersistenceException) obj;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PersistenceContainerResultHandlerEventThread.this.handleException(e);
                }
            });
        } else {
            // Any object that is not a PersistenceException is treated as a container. The cast
            // throws on the calling thread if it is not one, and null passes through to
            // handleResult.
            final PersistenceContainer res = (PersistenceContainer) obj;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PersistenceContainerResultHandlerEventThread.this.handleResult(res);
                }
            });
        }
    }
}
