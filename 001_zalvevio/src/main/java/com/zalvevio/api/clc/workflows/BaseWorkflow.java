/*
 * Exposes a WorkflowBean as a Workflow, reading scalar properties straight from the bean and
 * building element and connection wrappers lazily on first request. Elements become
 * BaseWorkflowElement objects ordered depth-first by WorkflowBaseTool. Connections become
 * BaseWorkflowConnection objects whose endpoints are looked up among those elements by id, so
 * requesting connections also builds the elements. Both lists are cached, so later changes to the
 * bean's elements or connections are not picked up.
 */
package com.zalvevio.api.clc.workflows;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.bean.WorkflowBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowConnectionBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowElementBean;

import java.util.Collection;

public final class BaseWorkflow implements Workflow {

	/**
	 * This is an instance field rather than static because it resolves endpoints through this
	 * workflow's getWorkflowElements.
	 */
	private Mapper<WorkflowConnectionBean, BaseWorkflowConnection> asConnection = new Mapper<WorkflowConnectionBean, BaseWorkflowConnection>() {

		@Override
		public BaseWorkflowConnection getMappingOf(WorkflowConnectionBean bean) {
			// Each endpoint is the wrapped element whose unique id equals the id of the
			// connection's source or target bean.
			BaseWorkflowElement source = IterableTools.filter(getWorkflowElements(), elementFilter(bean.getSource()));
			BaseWorkflowElement target = IterableTools.filter(getWorkflowElements(), elementFilter(bean.getTarget()));
			return new BaseWorkflowConnection(bean, source, target);
		}

		private Filter<BaseWorkflowElement> elementFilter(final WorkflowElementBean compare) {
			return new Filter<BaseWorkflowElement>() {

				@Override
				public boolean doesInclude(BaseWorkflowElement element) {
					return element.getUniqueId().equals(compare.getId());
				}
			};
		}
	};

	/**
	 * The mapper is stateless, so one static instance serves all workflows.
	 */
	private static final Mapper<WorkflowElementBean, BaseWorkflowElement> asElement = new Mapper<WorkflowElementBean, BaseWorkflowElement>() {

		@Override
		public BaseWorkflowElement getMappingOf(WorkflowElementBean bean) {
			return new BaseWorkflowElement(bean);
		}
	};

	final private WorkflowBean workflowBean;

	private Collection<BaseWorkflowConnection> connections;
	private Collection<BaseWorkflowElement> elements;

	public BaseWorkflow(WorkflowBean workflowDefinition) {
		this.workflowBean = workflowDefinition;

	}

	@Override
	public String getClassKey() {
		return this.workflowBean.getClassKey();
	}

	@Override
	public long getWorkflowApiVersion() {

		return this.workflowBean.getApiVersion();
	}

	@Override
	public double getVersion() {
		return this.workflowBean.getVersion();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<? extends WorkflowConnection<? extends WorkflowElement>> getWorkflowConnections() {
		// The list is built once, and later calls return the cached list.
		if (this.connections == null)
			this.connections = IterableTools.getMappedList(this.workflowBean.getWorkflowConnections(), this.asConnection);
		return this.connections;
	}

	@Override
	public String getName() {
		return this.workflowBean.getName();
	}

	/**
	 * Returns the id of the workflow.
	 */
	@Override
	public String getUniqueId() {
		return this.workflowBean.getId();
	}

	@Override
	public int size() {
		return WorkflowBaseTool.sizeOf(this);
	}

	@Override
	public String getDescription() {
		return this.workflowBean.getDescription();
	}

	@Override
	public Collection<BaseWorkflowElement> getWorkflowElements() {

		if (elements == null) {
			this.elements = IterableTools.getMappedList(this.workflowBean.getWorkflowElements(), asElement);
			// The elements field is already assigned when orderElementsDepthFirst(this) runs. Any
			// call back into getWorkflowElements during ordering therefore gets the mapped list
			// instead of mapping again, and the ordered result then replaces it.
			this.elements = WorkflowBaseTool.orderElementsDepthFirst(this);
		}
		return this.elements;
	}

	@Override
	public void setName(String newName) {
		// This writes through to the bean; neither cached list depends on the name.
		this.workflowBean.setName(newName);

	}

	@Override
	public String toString() {
		return this.workflowBean.getName();
	}

}
