/*
 * Computes the on-screen size of a workflow element for the editor and supplies the drawing style,
 * depth, font and error colors, title and offset the editor asks for. The content width is the
 * larger of the element's label width and the summed label widths of either its output handlers or
 * its input handlers. A margin from getMinWidth and getMinHeight (60 and 15 here) is then added to
 * width and height. The three styles and the depth are set at construction: style is used for the
 * label, and inputStyle and outputStyle are used for the two handler rows.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.free.gui.CLCStyles;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxRectangle;

import java.awt.Color;
import java.util.Collection;

import javax.swing.Icon;

class ElementSizer implements ElementEditor {

	private final DrawingStyle style;
	private int depth;
	private final DrawingStyle outputStyle;
	private final DrawingStyle inputStyle;
	private static final String titleText = decode("", 32, 75, 68, 116, 26);

	ElementSizer(DrawingStyle style, DrawingStyle inputStyle,
			DrawingStyle _outputStyle, int depth) {
		this.style = style;
		this.inputStyle = inputStyle;
		this.outputStyle = _outputStyle;
		this.depth = depth;
	}

	/**
	 * Reverses the XOR scrambling of a string literal, cycling through the five key values.
	 */
	private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key for character i is chosen by i mod 5, so characters 0, 5 and 10 use k0,
			// characters 1, 6 and 11 use k1, and so on.
			switch (i % 5) {
				case 0:
					key = k0;
					break;
				case 1:
					key = k1;
					break;
				case 2:
					key = k2;
					break;
				case 3:
					key = k3;
					break;
				default:
					key = k4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public DoubleDouble makeSize(double width, double height) {
		return DoubleDouble.with(width, height);
	}

	@Override
	public Icon passIcon(Icon icon) {
		return icon;
	}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public Color getErrorColor() {
		return CLCStyles.COLOR_ERROR;
	}

	@Override
	public final DrawingStyle getStyle() {
		return style;
	}
	
	@Override
	public final String title() {
		return titleText;
	}
	
	@Override
	public final int getOffset() {
		return 0;
	}
	
	@Override
	public java.awt.Color getFontColor() {
		final String colorCode = (String) style.getStyleMap().
			get(mxConstants.STYLE_FONTCOLOR);
		// A missing or empty font color entry falls back to black. Any other string goes through
		// Color.decode, which accepts numeric forms such as #RRGGBB or 0xRRGGBB and throws
		// NumberFormatException otherwise.
		return colorCode == null || colorCode.isEmpty() ? Color.BLACK : Color.decode(colorCode);
	}

	protected int getMinWidth() {
		return 60;
	}

	protected int getMinHeight() {
		return 15;
	}
	
	@Override
	public DoubleDouble computeSize(EditableWorkflowElement elem) {
		boolean flag = DrawingStyle.stateFlag;
		// Example: outputs summing to 80 and inputs summing to 120 give 120. A label of 100 by 20
		// then keeps the width at 120, and padding makes the size 180 by 35.
		final double width = Math.max(sumHandlerWidth(elem.getOutputHandlers(), outputStyle),
									  sumHandlerWidth(elem.getInputHandlers(), inputStyle));
		final mxRectangle size = WorkflowEditorTools.labelSize(elem, getStyle());
		DoubleDouble padded = padSize(Math.max(size.getWidth(), width), size.getHeight());
		if (AbstractDrawingNode.a_2 != 0)
			DrawingStyle.stateFlag = !flag;
		return padded;
	}

	/**
	 * The minimums are added as margins rather than used as lower bounds, so even a zero-size
	 * label yields 60 by 15.
	 */
	protected final DoubleDouble padSize(double width, double height) {
		return DoubleDouble.with(width + getMinWidth(), height + getMinHeight());
	}

	/**
	 * Adds up the label widths of one row of handlers, each measured with the given style, and an
	 * empty collection gives 0. The compound += truncates the running total to int at every
	 * addition.
	 */
	private int sumHandlerWidth(Collection<WorkflowHandler> handlers, DrawingStyle style) {		
		boolean flag = DrawingStyle.stateFlag;
		int width = 0;
		for (final WorkflowHandler h : handlers) {
			width += WorkflowEditorTools.handlerLabelSize(h, style).getWidth();
			if (flag)
				return width;
		}
		return width;
	}

}
