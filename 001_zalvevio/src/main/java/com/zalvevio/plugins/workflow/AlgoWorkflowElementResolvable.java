/*
 * Pairs the persisted ParameterWorkflowElementValue type with an AlgoWorkflowElement as its
 * replaceable, creating a new element on every call; WorkflowFactoryImpl.getResolvables includes
 * one instance.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.workflow.ParameterWorkflowElementValue;

final class AlgoWorkflowElementResolvable implements Resolvable {

                    public Class<?> getValueObjectClass() {
                        return ParameterWorkflowElementValue.class;
                    }
                    public Replaceable getReplaceable() {
                        return new AlgoWorkflowElement();
                    }
                }
