/*
 * Declares the single callback that adjusts the role map and parameters for one workflow element.
 */
package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;

import java.util.Map;

public interface ElementConfigurer {
    void configure(Map<String, WorkflowRole> elementRoles, AlgoParameters parameters, WorkflowElement element);


}
