/*
 * Supplies ConnectionDispatcher with an input collector and with connection predicates for each
 * collected dataset.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;

interface WorkflowContext {

    ConnectionPredicates predicatesFor(Collection<ClcObject> dataset);

    InputCollector inputCollector();
}
