package com.zalvevio.api.clc.gui.framework.update;

import java.awt.EventQueue;

/**
 * An abstract superclass for updates that does the necessary synchronization to ensure validity control is consistent with the basic symantics of the Update interface.
 */
public abstract class AbstractUpdate<T> implements Update<T> {

    private boolean valid = true;

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized boolean isValid() {
        return valid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void invalidate() {
        int i = 0;
        boolean localValid;
        synchronized (this) {
            localValid = this.valid;
            this.valid = false;
        }

        if (localValid) {
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    cleanup();
                }
            });
        }
    }

    /**
     * Method invoked on first invalidation call for cleanup after invalidation.
     */
    protected abstract void cleanup();

    public static boolean skipValidity;
}
