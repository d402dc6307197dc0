/*
 * Moves the outcome of an iterator-producing persistence call onto the Swing event thread. A
 * PersistenceException goes to handleException, and anything else is cast to Iterator and goes to
 * handleResult. Both are queued with SwingUtilities.invokeLater, so subclasses may touch Swing
 * components.
 */
package com.zalvevio.api.free.framework.persistence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.IteratorResultHandler;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import java.util.Iterator;

import javax.swing.SwingUtilities;

public abstract class IteratorResultHandlerEventThread extends IteratorResultHandler {
    public void callHandler(Object obj) {
        if (obj instanceof PersistenceException) {
            final PersistenceException e = (PersistenceException) obj;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    IteratorResultHandlerEventThread.this.handleException(e);
                }
            });
        } else {
            // A null result fails the instanceof test and reaches handleResult as null. A non-null
            // object that is not an Iterator throws ClassCastException here, on the caller's
            // thread, before anything is queued.
            final Iterator res = (Iterator) obj;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    IteratorResultHandlerEventThread.this.handleResult(res);
                }
            });
        }
    }

    protected abstract void handleResult(Iterator<PersistenceStructure> psi);

    protected abstract void handleException(PersistenceException pe);
}
