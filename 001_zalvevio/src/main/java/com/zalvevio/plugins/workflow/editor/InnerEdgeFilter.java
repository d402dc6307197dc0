/*
 * Filter over graph objects that depends on EditorFlags.mode. When the mode is 0, it keeps an edge
 * only if the parents of both its target and source lie in the given group, and it keeps every
 * non-edge. With any other mode it keeps exactly the edges.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Filter;
import com.mxgraph.model.mxCell;

import java.util.Collection;

class InnerEdgeFilter implements Filter<Object> {
    final Collection group;
    final WorkflowEditorModel editor;
    
    InnerEdgeFilter(WorkflowEditorModel editor, Collection group) {
        this.editor = editor;
        this.group = group;
    }
    
    public boolean doesInclude(Object object) {
        int mode = EditorFlags.mode;
        boolean edge = this.editor.model.isEdge(object);
        if (mode == 0) {
            if (edge) {
                mxCell cell = (mxCell) object;
                // The target's parent is checked first, and the source is examined only if that
                // check passes. Both ends must be connected, otherwise getParent is called on
                // null.
                boolean contains = this.group.contains(cell.getTarget().getParent());
                if (mode == 0) {
                    if (!contains) {
                        return false;
                    }
                    contains = this.group.contains(cell.getSource().getParent());
                }
                if (mode != 0) {
                    return contains;
                }
                if (contains) {
                    return true;
                }
                return false;
            }
            edge = true;
        }
        return edge;
    }
}
