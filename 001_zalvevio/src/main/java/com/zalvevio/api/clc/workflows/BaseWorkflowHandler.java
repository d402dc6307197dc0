/*
 * Wraps a WorkflowHandlerBean as a WorkflowHandler, using the bean's id as the class key.
 */
package com.zalvevio.api.clc.workflows;

import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflows.bean.WorkflowHandlerBean;

final class BaseWorkflowHandler implements WorkflowHandler {

	private final WorkflowHandlerBean handlerBean;

	BaseWorkflowHandler(WorkflowHandlerBean handlerBean) {
		this.handlerBean = handlerBean;
	}

	@Override
	public String getDescription() {
		return this.handlerBean.getDescription();
	}

	@Override
	public String getName() {
		return this.handlerBean.getName();
	}

	@Override
	public String getClassKey() {
		return this.handlerBean.getId();
	}

	@Override
	public String getType() {
		return this.handlerBean.getType();
	}

	@Override
	public String toString() {
		// This delegates to the bean's own toString, not to the name.
		return this.handlerBean.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BaseWorkflowHandler))
			return false;
		BaseWorkflowHandler handler = (BaseWorkflowHandler) o;
		// Equality ignores name and description; only the type and the class key (the bean id)
		// count.
		return getType().equals(handler.getType())
				&& getClassKey().equals(handler.getClassKey());
	}

	@Override
	public int hashCode() {
		// This matches equals. For type "a" (97) and id "b" (98) it gives 42 + 97*31 + 98 = 3147.
		return 42 + getType().hashCode() * 31 + getClassKey().hashCode();
	}

}
