/*
 * Predicate that accepts an element when its name equals val$name and the element is not
 * val$source, compared with equals. When val$source is null, any element with that name is
 * accepted.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

/**
 * Matches elements carrying the given name, other than the source element.
 */
final class ElementNameMatcher implements Predicate<EditableWorkflowElement> {
    final EditableWorkflowElement val$source;
    final String val$name;

    ElementNameMatcher(EditableWorkflowElement source, String name) {
        this.val$source = source;
        this.val$name = name;
    }

    @Override
    public boolean isSatisfiedBy(EditableWorkflowElement element) {
        int flag = WorkflowEditorTools.checkFlag;
        EditableWorkflowElement compared = this.val$source;
        boolean notSource;
        // On the flag-zero path, notSource becomes true when val$source is null or not equal to
        // the element. Passing the source element itself gives false.
        check: {
            if(flag == 0) {
                if(compared == null) {
                    notSource = true;
                    break check;
                }
                compared = element;
            }

            notSource = compared.equals(this.val$source);
            if(flag == 0) {
                if(notSource) {
                    notSource = false;
                } else {
                    notSource = true;
                }
            }
        }

        // The comparison is case-sensitive. It calls getName on the element, so both the element
        // and its name must be non-null.
        boolean result = element.getName().equals(this.val$name);
        if(flag == 0) {
            if(result) {
                result = notSource;
            } else {
                result = false;
            }
        }

        if(flag != 0) {
            return result;
        } else {
            if(result) {
                result = true;
            } else {
                result = false;
            }

            return result;
        }
    }
}
