/*
 * Forwards mouse and wheel events to one drawing node after moving their double-precision
 * coordinates from the parent's space into that node's own space. The base class gets translated
 * events through getNewEvent and hit-tests through isInside. Both routes share
 * transformCoordinates, which first subtracts the node's full offset and then rotates by the
 * node's angle.
 */
package com.zalvevio.api.clc.graphics.framework;

import com.zalvevio.api.base.math.misc.DoubleDouble;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.event.MouseInputListener;

class NodeMouseListener extends AbstractGraphicsMouseListener {

	private AbstractDrawingNode node;

	public NodeMouseListener(final AbstractDrawingNode node, List<? extends AbstractDrawingNode> drawingNodes, List<MouseListener> mouseListeners, List<MouseInputListener> mouseInputListeners,
			List<MouseWheelListener> mouseWheelListeners) {
		super(drawingNodes, mouseListeners, mouseInputListeners, mouseWheelListeners);
		this.node = node;
	}

	/**
	 * Offset first, then the rotation matrix with cosines on the diagonal. For example, at angle
	 * pi/2 an offset-adjusted point (1, 0) becomes (0, 1).
	 */
	private DoubleDouble transformCoordinates(double x, double y) {
		x = x - node.getFullOffsetX();
		y = y - node.getFullOffsetY();

		double a = Math.cos(node.getAngle());
		double b = Math.sin(node.getAngle());
		double c = -Math.sin(node.getAngle());
		double d = Math.cos(node.getAngle());

		return new DoubleDouble(x * a + y * c, x * b + y * d);
	}

	@Override
	protected ClcMouseEvent getNewEvent(MouseEvent mouseEvent) {
		// The cast needs the incoming event to already be a ClcMouseEvent; any other MouseEvent
		// throws ClassCastException.
		DoubleDouble coordinates = transformCoordinates(((ClcMouseEvent) mouseEvent).getDoubleX(), ((ClcMouseEvent) mouseEvent).getDoubleY());
		return new ClcMouseEvent(mouseEvent, coordinates.d1, coordinates.d2);
	}
	
	@Override
	protected ClcMouseWheelEvent getNewEvent(MouseWheelEvent mouseWheelEvent) {
		DoubleDouble coordinates = transformCoordinates(((ClcMouseWheelEvent) mouseWheelEvent).getDoubleX(), ((ClcMouseWheelEvent) mouseWheelEvent).getDoubleY());
		return new ClcMouseWheelEvent(mouseWheelEvent, coordinates.d1, coordinates.d2);
	}
		
	@Override
	protected boolean isInside(ClcMouseEvent mouseEvent) {
		// The event arrives in the parent's coordinates; nodes test in their own.
		DoubleDouble coordinates = transformCoordinates(mouseEvent.getDoubleX(), mouseEvent.getDoubleY());
		// Tests with the same transform, so hit-testing agrees with the coordinates handed on in
		// translated events.
		return node.isInside(coordinates.d1, coordinates.d2);
	}

	@Override
	protected boolean isInside(ClcMouseWheelEvent mouseWheelEvent) {
		DoubleDouble coordinates = transformCoordinates(mouseWheelEvent.getDoubleX(), mouseWheelEvent.getDoubleY());
		return node.isInside(coordinates.d1, coordinates.d2);
	}
		
}
