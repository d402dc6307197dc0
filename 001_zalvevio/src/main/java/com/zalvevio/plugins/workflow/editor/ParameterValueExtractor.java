/*
 * Lets diffMaps compare algorithm parameters by their current values instead of by the Parameter
 * objects.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.algorithm.parameter.Parameter;

final class ParameterValueExtractor
    implements
        WorkflowHistoryUtil.ValueExtractor<Parameter<?>>
{

    @Override
    public Object extract(Parameter<?> entry) {
        return entry.getValue();
    }

}
