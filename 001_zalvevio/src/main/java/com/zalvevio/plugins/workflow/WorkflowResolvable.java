/*
 * Pairs the persisted WorkflowValue type with an EditableWorkflowImpl as its replaceable, creating
 * a new workflow on every call; WorkflowFactoryImpl.getResolvables includes one instance.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.workflow.WorkflowValue;

final class WorkflowResolvable implements Resolvable {

                    public Class<?> getValueObjectClass() {
                        return WorkflowValue.class;
                    }
                    public Replaceable getReplaceable() {
                        return new EditableWorkflowImpl();
                    }
                }
