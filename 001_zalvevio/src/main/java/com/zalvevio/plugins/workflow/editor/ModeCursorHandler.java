/*
 * Extends JGraphX's mxGraphHandler so the cursor over the graph follows the mouse mode that
 * EditorCanvasHandlers holds, read again on every call. With WorkflowGraphHighlighter.flag at
 * zero, drag mode shows the grab cursor and the two zoom modes show the matching zoom cursors from
 * AbstractGraphicsEditor. Modes without a match fall back to the handler's own cursor.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.mxgraph.swing.handler.mxGraphHandler;
import com.mxgraph.swing.mxGraphComponent;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

class ModeCursorHandler extends mxGraphHandler {
	final EditorCanvasHandlers handlers;

	ModeCursorHandler(EditorCanvasHandlers aThis, mxGraphComponent graphComponent) {
		super(graphComponent);
		handlers = aThis;
	}

	@Override
	protected Cursor getCursor(final MouseEvent e) {
		if (WorkflowGraphHighlighter.flag == 0 && handlers.mouseMode == MouseMode.DRAG_MODE) {
			return AbstractGraphicsEditor.grabCursor;
		} else if (WorkflowGraphHighlighter.flag == 0 && handlers.mouseMode == MouseMode.ZOOM_IN_MODE) {
			return AbstractGraphicsEditor.zoomInCursor;
		} else if (handlers.mouseMode == (WorkflowGraphHighlighter.flag != 0 ? MouseMode.DRAG_MODE : MouseMode.ZOOM_OUT_MODE)) {
			return AbstractGraphicsEditor.zoomOutCursor;
		}
		return super.getCursor(e);
	}
}
