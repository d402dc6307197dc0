package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ElementClickListener extends MouseAdapter {
	final EditorCanvasHandlers handlers;
	final EditableWorkflowElement element;

	ElementClickListener(EditorCanvasHandlers aThis, EditableWorkflowElement element) {
		handlers = aThis;
		this.element = element;
	}

	@Override
	public void mouseClicked(MouseEvent ev) {
		int clickCount = ev.getClickCount();
		if (WorkflowGraphHighlighter.flag == 0 && clickCount != 2) {
			return;
		}
		// a popup trigger is not treated as a double click
		if (WorkflowGraphHighlighter.flag == 0) {
			clickCount = ev.isPopupTrigger() ? 1 : 0;
		}

		if (clickCount == 0 && (WorkflowGraphHighlighter.flag != 0 || element != null)) {
			handlers.editor.elementDoubleClickHandler.handle(element);
		}
	}

	// the label covers its element with its ports: presses, drags and moves go on to the graph control, whose
	// handlers move the element, draw connections from its ports and show its menus
	@Override
	public void mousePressed(MouseEvent ev) {
		toGraph(ev);
	}

	@Override
	public void mouseReleased(MouseEvent ev) {
		toGraph(ev);
	}

	@Override
	public void mouseDragged(MouseEvent ev) {
		toGraph(ev);
	}

	@Override
	public void mouseMoved(MouseEvent ev) {
		toGraph(ev);
	}

	private void toGraph(MouseEvent ev) {
		handlers.getGraphControl().dispatchEvent(SwingUtilities.convertMouseEvent(ev.getComponent(), ev, handlers.getGraphControl()));
	}
}
