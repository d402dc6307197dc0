/*
 * Lets a source of workflow elements supply lookup by id, an icon, a tooltip, an enablement check
 * and parameter configuration.
 */
package com.zalvevio.api.clc.workflows;

import javax.swing.Icon;

public interface WorkflowElementAdapter<T, V> {

	T retrieve(String id);

	Icon getIcon();

	boolean requiresConfiguration(V element);

	WorkflowElementBeanParameterInternal configure(V element, String format);

	String getToolTip();

	boolean isWorkflowEnabled(T element);

}
