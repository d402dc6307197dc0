package com.zalvevio.plugins.workflow.execution;

/**
 * The stored settings of a workflow cannot be read or do not fit the workflow.
 */
public class CorruptSettingsException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, so callers that read settings must catch or declare it.
     */
    public CorruptSettingsException(String message) {
        super(message);
    }
}
