/*
 * Decides which graph cells count for the canvas handlers. With WorkflowGraphHighlighter.flag at
 * zero it accepts edges, handler cells and label cells and rejects the rest; otherwise only edges
 * pass.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.Predicate;
import com.mxgraph.model.mxICell;

class EdgeCellPredicate implements Predicate<Object> {
	final EditorCanvasHandlers handlers;

	EdgeCellPredicate(EditorCanvasHandlers aThis) {
		handlers = aThis;
	}

	@Override
	public boolean isSatisfiedBy(Object object) {
		// The cast is unchecked, so any object that is not an mxICell throws ClassCastException.
		mxICell cell = (mxICell) object;
		if (WorkflowGraphHighlighter.flag != 0) {
			return cell.isEdge();
		}
		if (cell.isEdge()) {
			return true;
		}
		if (WorkflowEditorTools.isHandlerCell(cell)) {
			return true;
		}
		if (!WorkflowEditorTools.isLabelCell(cell)) {
			return false;
		}
		return true;
	}
}
