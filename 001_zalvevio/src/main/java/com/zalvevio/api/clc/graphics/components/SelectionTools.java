package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.GraphicsEditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Stroke;

import javax.swing.SwingUtilities;

/**
 * The colors and stroke with which selections are drawn. A selection is drawn in the active
 * colors while its view has the keyboard focus and in grey otherwise.
 */
public final class SelectionTools {

	/** The transparency (alpha, 0-255) of the fill of a selection. */
	public static final int SELECTION_TRANSPARENCY = 64;

	/** The frame color of a selection in the view with the focus. */
	public static final Color SELECTION_COLOR = new Color(49, 106, 197);

	/** The frame color of a selection in a view without the focus. */
	public static final Color INACTIVE_SELECTION_COLOR = new Color(128, 128, 128);

	public static final Stroke SELECTION_STROKE = new BasicStroke(1.0f);

	/**
	 * Same hue as the frame colors, at alpha 64 of 255, which is about a quarter opaque.
	 */
	private static final Color SELECTION_FILL_COLOR = transparent(SELECTION_COLOR);
	private static final Color INACTIVE_SELECTION_FILL_COLOR = transparent(INACTIVE_SELECTION_COLOR);

	private SelectionTools() {
	}

	private static Color transparent(Color color) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), SELECTION_TRANSPARENCY);
	}

	/**
	 * @return whether selections in the context are drawn in the active colors: when the context
	 *         is an editor, only while its view has the keyboard focus.
	 */
	public static boolean useActiveSelectionColors(DrawingContext context) {
		// Without a context there is no view to check, so the active colors are used.
		if (context == null) {
			return true;
		}
		// A nested context follows the focus of its root context.
		DrawingContext root = context.getRootContext();
		if (root != null) {
			context = root;
		}
		if (!(context instanceof GraphicsEditor)) {
			return true;
		}
		// Without a scroll pane no view can hold the focus, so the active colors are used.
		Component view = ((GraphicsEditor) context).getScrollPane();
		if (view == null) {
			return true;
		}
		// The permanent focus owner is used, so a temporary loss of focus, such as an open popup,
		// keeps the active colors.
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		// Focus on any component inside the scroll pane counts as focus on the view.
		return owner != null && (owner == view || SwingUtilities.isDescendingFrom(owner, view));
	}

	/**
	 * @param transparent whether the color is for filling (transparent) rather than framing
	 * @return the color of a selection in the context
	 */
	public static Color getSelectionColor(DrawingContext context, boolean transparent) {
		boolean active = useActiveSelectionColors(context);
		if (transparent) {
			return active ? SELECTION_FILL_COLOR : INACTIVE_SELECTION_FILL_COLOR;
		}
		return active ? SELECTION_COLOR : INACTIVE_SELECTION_COLOR;
	}

	/**
	 * @return the color of the frame of a selection in the context
	 */
	public static Color getSelectionFrameColor(DrawingContext context) {
		return getSelectionColor(context, false);
	}
}
