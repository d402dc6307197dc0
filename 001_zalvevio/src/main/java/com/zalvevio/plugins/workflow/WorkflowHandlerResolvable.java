/*
 * Pairs the persisted WorkflowHandlerValue type with a DefaultWorkflowHandler as its replaceable,
 * creating a new handler on every call; WorkflowFactoryImpl.getResolvables includes one instance.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.workflow.WorkflowHandlerValue;

final class WorkflowHandlerResolvable implements Resolvable {

                    public Class<?> getValueObjectClass() {
                        return WorkflowHandlerValue.class;
                    }
                    public Replaceable getReplaceable() {
                        return new DefaultWorkflowHandler();
                    }
                }
