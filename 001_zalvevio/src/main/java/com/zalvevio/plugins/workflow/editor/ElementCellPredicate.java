/*
 * Predicate that accepts exactly the objects the editor model reports as element cells, handing
 * the whole test to that model.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.Predicate;

class ElementCellPredicate implements Predicate<Object> {
    final WorkflowEditorModel editor;
    
    ElementCellPredicate(WorkflowEditorModel editor) {
        this.editor = editor;
    }
    
    @Override
    public boolean isSatisfiedBy(Object object) {
        return this.editor.isElementCell(object);
    }
}
