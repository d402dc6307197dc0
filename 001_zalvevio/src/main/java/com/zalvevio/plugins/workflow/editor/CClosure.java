package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.Predicate;

class CClosure implements Predicate<Object> {
    final WorkflowEditorModel editor;
    
    CClosure(WorkflowEditorModel editor) {
        this.editor = editor;
    }
    
    @Override
    public boolean isSatisfiedBy(Object object) {
        return this.editor.b_3(object);
    }
}
