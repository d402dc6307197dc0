/*
 * An mxGraphTransferable that also carries the workflow elements and connections gathered for the
 * cloned cells, so the import side can rebuild them. Both collections are stored as passed and
 * returned through package-private getters.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.util.mxRectangle;

import java.util.Collection;

import javax.swing.ImageIcon;

class WorkflowTransferable
    extends
        mxGraphTransferable
{

    private final Collection<EditableWorkflowElement> elements;
    private final Collection<EditableWorkflowConnection> connections;

    /**
     * Cells, bounds and image go to the superclass unchanged.
     */
    WorkflowTransferable(Object[] cells, mxRectangle bounds, ImageIcon image,
            Collection<EditableWorkflowElement> elements, Collection<EditableWorkflowConnection> connections) {
        super(cells, bounds, image);
        this.elements = elements;
        this.connections = connections;
    }

    Collection<EditableWorkflowConnection> getConnections() {
        return connections;
    }

    Collection<EditableWorkflowElement> getElements() {
        return elements;
    }

}
