package com.zalvevio.api.clc.workflow;

import com.zalvevio.api.clc.workflows.WorkflowIdClassification;
import com.zalvevio.api.clc.workflows.bean.WorkflowBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowElementBean;

/**
 * Readies a workflow that a server has installed for use in the client: the workflow gets a
 * workflow plugin id, and each element whose command id is missing takes the name of the server
 * command that it was stored with.
 */
public final class ServerWorkflowTransformer {

	private ServerWorkflowTransformer() {
	}

	public static void transform(WorkflowBean bean) {
		// A null or empty id is kept as it is.
		if (bean.getId() != null && bean.getId().length() > 0) {
			bean.setId(WorkflowIdClassification.createWorkflowPluginIdFromSimpleId(bean.getId()));
		}
		// Without elements only the id is changed.
		if (bean.getWorkflowElements() == null) {
			return;
		}
		for (WorkflowElementBean element : bean.getWorkflowElements()) {
			String commandId = element.getCommandId();
			// Only a missing or empty command id is filled. An existing one is kept, and a null
			// server name leaves the element unchanged.
			if ((commandId == null || commandId.length() == 0) && element.getServerCommandName() != null) {
				element.setCommandId(element.getServerCommandName());
			}
		}
	}
}
