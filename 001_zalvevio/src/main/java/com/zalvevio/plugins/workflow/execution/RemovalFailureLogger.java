/*
 * Result handler for a persistence operation on a structure: success does nothing, and a failure
 * is logged to the workflow logger with the structure's name and the exception.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.VoidResultHandler;
import com.zalvevio.api.base.logging.ClcLogger;

/**
 * Reports the failure to remove a structure that a workflow run left behind.
 */
class RemovalFailureLogger extends VoidResultHandler {

    private final PersistenceStructure structure;

    RemovalFailureLogger(PersistenceStructure structure) {
        this.structure = structure;
    }

    @Override
    protected void handleResult() {
    }

    @Override
    protected void handleException(PersistenceException ex) {
        ClcLogger.Workflow.error("" + structure.getName(), ex);
    }
}
