/*
 * Selects, from workflow element beans, the one at the target end of a given connection.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.clc.workflows.bean.WorkflowElementBean;

class TargetElementFilter implements Filter<WorkflowElementBean>
{

  final WorkflowConnection workflowConnection;
  final WorkflowXmlStore.BeanBuilder builder;

  TargetElementFilter(WorkflowXmlStore.BeanBuilder builder, WorkflowConnection workflowConnection) {
    this.builder = builder;
    this.workflowConnection = workflowConnection;
  }

  @Override
  public boolean doesInclude(WorkflowElementBean workflowElementBean) {
    // Compares the target element's unique id with the bean's id through equals, so only a bean
    // with that exact id passes.
    return workflowConnection.getTarget().getUniqueId().equals(workflowElementBean.getId());
  }
}
