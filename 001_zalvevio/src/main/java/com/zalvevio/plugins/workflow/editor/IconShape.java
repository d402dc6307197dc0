/*
 * Sizes and styles a workflow input or output cell. It uses one fixed icon in place of each
 * element's own, and the same drawing style for every role the base sizer takes.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.mxgraph.util.mxRectangle;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * A workflow input or output: drawn as its icon with the element name beside it.
 */
class IconShape extends ElementSizer {

	private final Icon icon;
	private final int iconSize;

	IconShape(DrawingStyle style, Icon icon, int iconSize, int depth) {
		super(style, style, style, depth);
		this.icon = icon;
		this.iconSize = iconSize;
	}

	@Override
	public Icon passIcon(Icon elementIcon) {
		// Ignores the element's own icon.
		return icon;
	}

	@Override
	public int getHorizontalTextPosition() {
		// Places the name before the icon in the text direction.
		return SwingConstants.LEADING;
	}

	@Override
	public DoubleDouble computeSize(EditableWorkflowElement elem) {
		final mxRectangle size = WorkflowEditorTools.labelSize(elem, getStyle());
		// The width adds the icon beside the label and the height takes the taller of the two, so
		// an 80 by 12 label with a 16-pixel icon gives padSize(96, 16).
		return padSize(size.getWidth() + iconSize, Math.max(size.getHeight(), iconSize));
	}
}
