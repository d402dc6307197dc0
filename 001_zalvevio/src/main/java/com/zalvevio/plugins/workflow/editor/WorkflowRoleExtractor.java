/*
 * Identity extractor, so diffMaps compares workflow roles themselves with equals.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflows.bean.WorkflowRole;

final class WorkflowRoleExtractor
    implements
        WorkflowHistoryUtil.ValueExtractor<WorkflowRole>
{

    @Override
    public Object extract(WorkflowRole entry) {
        return entry;
    }

}
