/*
 * Implements ElementConfigurer as a template: configure calls configureRoles and then
 * configureParameters. Both hooks are empty here, so a subclass overrides either one to adjust
 * roles or parameters for an element.
 */
package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;

import java.util.Map;

/**
 * Does no additional configuration of the element, parameters or element roles.
 */
public class DefaultElementConfigurer implements ElementConfigurer {
    public static int ok;


    @Override
    public void configure(Map<String, WorkflowRole> elementRoles, AlgoParameters parameters, WorkflowElement element) {
        // Roles are handled before parameters, so a subclass overriding both hooks sees that
        // order.
        configureRoles(elementRoles, element);
        configureParameters(parameters, element);

    }

    protected void configureRoles(Map<String, WorkflowRole> elementRoles, WorkflowElement element) {
    }

    protected void configureParameters(AlgoParameters parameters, WorkflowElement element) {
    }
}
