/*
 * One node of a workflow. It holds an untyped parameter object that can be replaced, flags for
 * input, output and internal kinds, a command id, and a replaceable map from names to parameter
 * roles.
 */
package com.zalvevio.api.base.workflow;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.util.Described;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;

import java.util.Map;

public interface WorkflowElement extends ClcPlugin, Described, WorkflowIdentifiable {

  public Object getParameters();

  public void setParameters(Object parameters);

  public boolean isInput();

  public boolean isOutput();

  public boolean isInternal();

  public String getCommandId();

  public Map<String, WorkflowRole> getParametersByRole();

  public void setParametersByRole(Map<String, WorkflowRole> parametersByRole);

}
