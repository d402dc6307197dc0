/*
 * Pairs the persisted WorkflowConnectionValue type with a DefaultWorkflowConnection as its
 * replaceable, creating a new connection on every call; WorkflowFactoryImpl.getResolvables
 * includes one instance.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.workflow.WorkflowConnectionValue;

final class WorkflowConnectionResolvable implements Resolvable {

                    public Class<?> getValueObjectClass() {
                        return WorkflowConnectionValue.class;
                    }
                    public Replaceable getReplaceable() {
                        return new DefaultWorkflowConnection();
                    }
                }
