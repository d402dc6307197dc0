/*
 * Routes mouse events from an owner (a canvas or a node) to its child nodes and to its own
 * listeners. Subclasses supply the coordinate change (getNewEvent) and the hit test (isInside);
 * everything else here is shared. Each child node has its own instance of this class, reached
 * through getNodeMouseListener, so an event walks down the tree, re-mapped at each level. Two
 * flags, inside and pressed, carry state between calls: pressed captures drags and the release,
 * and it holds back entering and leaving until the release.
 */
package com.zalvevio.api.clc.graphics.framework;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.MouseInputListener;

/**
 * Passes mouse events down a drawing: an event that falls inside goes, in the coordinates that
 * getNewEvent gives, first to the drawing nodes (the topmost, last added, first) and then to the
 * listeners. Entering and leaving are derived from the moves; a press captures the drags and the
 * release, which are passed on wherever the mouse is.
 */
public abstract class AbstractGraphicsMouseListener implements MouseInputListener, MouseWheelListener {

	/**
	 * The lists are stored as given, not copied, so changes the owner makes to them are seen by
	 * the next event.
	 */
	private final List<? extends AbstractDrawingNode> drawingNodes;
	private final List<MouseListener> mouseListeners;
	private final List<MouseInputListener> mouseInputListeners;
	private final List<MouseWheelListener> mouseWheelListeners;

	/**
	 * While pressed is true, updateInside returns at once and mouseExited does nothing, so no
	 * entering or leaving is reported during a drag.
	 */
	private boolean inside = false;
	private boolean pressed = false;

	public AbstractGraphicsMouseListener(List<? extends AbstractDrawingNode> drawingNodes, List<MouseListener> mouseListeners,
			List<MouseInputListener> mouseInputListeners, List<MouseWheelListener> mouseWheelListeners) {
		this.drawingNodes = drawingNodes;
		this.mouseListeners = mouseListeners;
		this.mouseInputListeners = mouseInputListeners;
		this.mouseWheelListeners = mouseWheelListeners;
	}

	/** @return the event in the coordinates of the listeners. */
	protected abstract ClcMouseEvent getNewEvent(MouseEvent mouseEvent);

	protected abstract ClcMouseWheelEvent getNewEvent(MouseWheelEvent mouseWheelEvent);

	protected abstract boolean isInside(ClcMouseEvent mouseEvent);

	protected abstract boolean isInside(ClcMouseWheelEvent mouseWheelEvent);

	/**
	 * Built fresh for each event and in reverse order, so the last added node, drawn on top, is
	 * asked first; for nodes [a, b, c] the order is c, b, a.
	 */
	private List<AbstractGraphicsMouseListener> nodeListeners() {
		List<AbstractGraphicsMouseListener> result = new ArrayList<AbstractGraphicsMouseListener>(drawingNodes.size());
		for (int i = drawingNodes.size() - 1; i >= 0; i--) {
			result.add(drawingNodes.get(i).getNodeMouseListener());
		}
		return result;
	}

	/**
	 * A copy, so a listener can add or remove listeners while it is being called.
	 */
	private List<MouseListener> listeners() {
		List<MouseListener> result = new ArrayList<MouseListener>(mouseListeners);
		result.addAll(mouseInputListeners);
		return result;
	}

	/**
	 * An event already converted by an outer level is passed through unchanged; a raw event is
	 * wrapped at its own coordinates.
	 */
	private ClcMouseEvent convert(MouseEvent e) {
		if (e instanceof ClcMouseEvent) {
			return (ClcMouseEvent) e;
		}
		return new ClcMouseEvent(e, e.getX(), e.getY());
	}

	private ClcMouseWheelEvent convert(MouseWheelEvent e) {
		if (e instanceof ClcMouseWheelEvent) {
			return (ClcMouseWheelEvent) e;
		}
		return new ClcMouseWheelEvent(e, e.getX(), e.getY());
	}

	/**
	 * pressed is set before the children see the event, so the release is captured here even when
	 * a child consumes the press; the first child that consumes it stops all later children and
	 * this level's listeners.
	 */
	public void mousePressed(MouseEvent e) {
		ClcMouseEvent event = convert(e);
		if (!isInside(event)) {
			return;
		}
		pressed = true;
		ClcMouseEvent newEvent = getNewEvent(event);
		for (AbstractGraphicsMouseListener l : nodeListeners()) {
			l.mousePressed(newEvent);
			if (newEvent.isConsumed()) {
				e.consume();
				return;
			}
		}
		for (MouseListener l : listeners()) {
			l.mousePressed(newEvent);
		}
		if (newEvent.isConsumed()) {
			e.consume();
		}
	}

	/**
	 * A release goes to every child and listener, inside or not, because any of them may hold the
	 * capture. updateInside runs after pressed is cleared, so an entering or leaving held back
	 * during the drag is sent now.
	 */
	public void mouseReleased(MouseEvent e) {
		ClcMouseEvent event = convert(e);
		if (!pressed) {
			return;
		}
		pressed = false;
		ClcMouseEvent newEvent = getNewEvent(event);
		for (AbstractGraphicsMouseListener l : nodeListeners()) {
			l.mouseReleased(newEvent);
		}
		for (MouseListener l : listeners()) {
			l.mouseReleased(newEvent);
		}
		if (newEvent.isConsumed()) {
			e.consume();
		}
		updateInside(event);
	}

	public void mouseClicked(MouseEvent e) {
		ClcMouseEvent event = convert(e);
		if (!isInside(event)) {
			return;
		}
		ClcMouseEvent newEvent = getNewEvent(event);
		for (AbstractGraphicsMouseListener l : nodeListeners()) {
			l.mouseClicked(newEvent);
			if (newEvent.isConsumed()) {
				e.consume();
				return;
			}
		}
		for (MouseListener l : listeners()) {
			l.mouseClicked(newEvent);
		}
		if (newEvent.isConsumed()) {
			e.consume();
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (!pressed) {
			return;
		}
		ClcMouseEvent newEvent = getNewEvent(convert(e));
		for (AbstractGraphicsMouseListener l : nodeListeners()) {
			l.mouseDragged(newEvent);
		}
		// Only input listeners get drags and moves, because MouseListener has no methods for them.
		for (MouseInputListener l : new ArrayList<MouseInputListener>(mouseInputListeners)) {
			l.mouseDragged(newEvent);
		}
	}

	public void mouseMoved(MouseEvent e) {
		ClcMouseEvent event = convert(e);
		// Run first, so mouseEntered reaches the listeners before the first move inside.
		updateInside(event);
		if (!inside) {
			return;
		}
		ClcMouseEvent newEvent = getNewEvent(event);
		for (AbstractGraphicsMouseListener l : nodeListeners()) {
			l.mouseMoved(newEvent);
		}
		for (MouseInputListener l : new ArrayList<MouseInputListener>(mouseInputListeners)) {
			l.mouseMoved(newEvent);
		}
	}

	public void mouseEntered(MouseEvent e) {
		updateInside(convert(e));
	}

	public void mouseExited(MouseEvent e) {
		// While a press is captured, leaving is held back; mouseReleased reports it through
		// updateInside.
		if (inside && !pressed) {
			exit(getNewEvent(convert(e)));
		}
	}

	/**
	 * Sends mouseEntered or mouseExited when the mouse has crossed the node's border.
	 */
	private void updateInside(ClcMouseEvent event) {
		if (pressed) {
			return;
		}
		boolean now = isInside(event);
		if (now == inside) {
			return;
		}
		ClcMouseEvent newEvent = getNewEvent(event);
		if (now) {
			inside = true;
			for (MouseListener l : listeners()) {
				l.mouseEntered(newEvent);
			}
		} else {
			exit(newEvent);
		}
	}

	/**
	 * Children are told as well, so a nested node that believed the mouse was over it also sends
	 * its own exit.
	 */
	private void exit(ClcMouseEvent newEvent) {
		inside = false;
		for (AbstractGraphicsMouseListener l : nodeListeners()) {
			l.mouseExited(newEvent);
		}
		for (MouseListener l : listeners()) {
			l.mouseExited(newEvent);
		}
	}

	/**
	 * Handled like a press, but nothing is captured.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		ClcMouseWheelEvent event = convert(e);
		if (!isInside(event)) {
			return;
		}
		ClcMouseWheelEvent newEvent = getNewEvent(event);
		for (AbstractGraphicsMouseListener l : nodeListeners()) {
			l.mouseWheelMoved(newEvent);
			if (newEvent.isConsumed()) {
				e.consume();
				return;
			}
		}
		for (MouseWheelListener l : new ArrayList<MouseWheelListener>(mouseWheelListeners)) {
			l.mouseWheelMoved(newEvent);
		}
		if (newEvent.isConsumed()) {
			e.consume();
		}
	}
}
