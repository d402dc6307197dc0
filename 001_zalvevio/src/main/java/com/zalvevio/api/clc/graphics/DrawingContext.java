package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.event.MouseInputListener;

/**
 * What drawing nodes need from the editor that shows them: highlighting, selection, mouse
 * modes, tool tips, status information and repainting.
 */
public interface DrawingContext {

	/**
	 * The kinds of mouse gestures that can be going on in a view.
	 */
	public enum MouseActivity {
		SELECTION,
		DRAG,
		PAN,
		ZOOM,
		HOVER
	}

	/**
	 * Null when nothing is highlighted.
	 */
	public Object getHighlightedObject();

	/** @return whether the present highlight was made by the given source. */
	public boolean isHighlightSource(Object source);

	/**
	 * Highlights an object (null for none) on behalf of a source, the first argument.
	 *
	 * @return whether the highlight changed.
	 */
	public boolean highlightObject(Object source, Object object);

	public void addHighlightListener(HighlightListener listener);

	public void removeHighlightListener(HighlightListener listener);

	/**
	 * Sets the mouse mode on behalf of a source; a null mode gives the mode back to the default.
	 */
	public void setMouseMode(Object source, MouseMode mode);

	/** @return whether the present mouse mode was set by the given source. */
	public boolean isMouseModeSource(Object source);

	public MouseMode getMouseMode();

	/**
	 * Shows a tool tip at (x, y) in the view on behalf of a source.
	 */
	public void setToolTip(Object source, double x, double y, String html);

	/**
	 * Shows a tool tip; with replaceBody the html is taken as it is, without the standard body.
	 */
	public void setToolTip(Object source, double x, double y, String html, boolean replaceBody);

	/** Removes the tool tip that the source showed. */
	public void removeToolTip(Object source);

	/**
	 * Text posted by a source is cleared with the same source.
	 */
	public void setStatusInformation(Object source, String text);

	public void clearStatusInformation(Object source);

	/**
	 * @return a listener that passes the events on to the given one and pans the view while the
	 *         mouse is dragged outside it.
	 */
	public MouseInputListener decorateWithAutoPan(MouseInputListener listener);

	/** @return whether drawings are rendered for PDF. */
	public boolean isPdf();

	/**
	 * The editor's version can be called off the event thread; it posts the repaint there.
	 */
	public void repaint(DrawingLayer layer);

	/**
	 * Recomputes the drawing's bounds and lays the views out again.
	 */
	public void revalidate();

	/** Stops the mouse gestures of the given kinds that are going on. */
	public void cancelActivities(Set<MouseActivity> activities);

	/**
	 * Suspends nest: each one needs a matching resume before the view follows the selection again.
	 */
	public void suspendFollowSelection();

	public void resumeFollowSelection();

	/** @return the outermost context, for contexts that pass calls on to another. */
	public DrawingContext getRootContext();

	/** Opens or otherwise acts on an object the user double-clicked. */
	public void objectActivated(Object object);

	/** Shows the context menu for an object. */
	public void showPopupFor(Object object, MouseEvent event);

	/** @return the selected objects of the given class. */
	public <T> List<T> getSelectedObjects(Class<T> type);

	/** Changes the selection as a click by the given selector implies (with shift or control). */
	public void updateSelection(Object selector, MouseEvent event);

	/**
	 * Listeners are told once per call, and only if the selection really changed.
	 */
	public void setSelected(boolean selected, Object... objects);

	public void clearSelection();

	/**
	 * Objects are matched by equals, as in a set.
	 */
	public boolean isSelected(Object object);

	public void addSelectionListener(SelectionListener listener);

	public void removeSelectionListener(SelectionListener listener);
}
