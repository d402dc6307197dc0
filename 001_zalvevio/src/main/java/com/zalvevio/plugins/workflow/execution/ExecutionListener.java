package com.zalvevio.plugins.workflow.execution;

/**
 * A view that follows the run of a workflow.
 */
public interface ExecutionListener {
}
