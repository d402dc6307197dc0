/*
 * Describes how the label of an element's handler is drawn: a fixed style, title, depth and
 * offset, no icon, and a font color read from the style. Its placement runs through the painter,
 * whose result is shifted along the first coordinate by the offset. Its size widens the measured
 * label by the same offset.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.free.gui.CLCStyles;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxRectangle;

import java.awt.Color;
import javax.swing.Icon;

/**
 * The label of a handler of an element: placed by its painter, at an offset from the handler.
 */
class LabelShape implements ElementEditor {

	private final DrawingStyle style;
	private final DoubleDoubleMapper painter;
	private final String title;
	private final int depth;
	private final int offset;

	LabelShape(DrawingStyle style, DoubleDoubleMapper painter, String title, int depth, int offset) {
		this.style = style;
		this.painter = painter;
		this.title = title;
		this.depth = depth;
		this.offset = offset;
	}

	public DrawingStyle getStyle() {
		return style;
	}

	public String title() {
		return title;
	}

	public int getDepth() {
		return depth;
	}

	public int getOffset() {
		return offset;
	}

	public Color getFontColor() {
		final Object colorCode = style.getStyleMap().get(mxConstants.STYLE_FONTCOLOR);
		// A missing font color gives black; otherwise the value must be a string Color.decode
		// accepts, such as a hex code, or NumberFormatException is thrown.
		return colorCode == null ? Color.BLACK : Color.decode((String) colorCode);
	}

	public Color getErrorColor() {
		return CLCStyles.COLOR_ERROR;
	}

	public Icon passIcon(Icon icon) {
		return null;
	}

	/**
	 * The place of a label of this width and height, relative to its handler.
	 */
	public DoubleDouble makeSize(double width, double height) {
		final DoubleDouble placed = painter.transform(width, height);
		// Only the first coordinate moves: if the painter gives (10, 4) and the offset is 5, the
		// result is (15, 4).
		return DoubleDouble.with(placed.d1 + offset, placed.d2);
	}

	public DoubleDouble computeSize(EditableWorkflowElement element) {
		final mxRectangle size = WorkflowEditorTools.labelSize(element, style);
		// A 60 by 12 label with offset 5 reports 65 by 12.
		return DoubleDouble.with(size.getWidth() + offset, size.getHeight());
	}
}
