/*
 * Pairs the persisted CollectorElementValue type with a CollectorWorkflowElement as its
 * replaceable, creating a new element on every call; WorkflowFactoryImpl.getResolvables includes
 * one instance.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.workflow.CollectorElementValue;

final class CollectorElementResolvable implements Resolvable {

                    public Class<?> getValueObjectClass() {
                        return CollectorElementValue.class;
                    }
                    public Replaceable getReplaceable() {
                        return new CollectorWorkflowElement();
                    }
                }
