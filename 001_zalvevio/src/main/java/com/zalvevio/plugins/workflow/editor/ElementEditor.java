package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

import java.awt.Color;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * How one kind of workflow cell (an element, a workflow input or output, a handler label) is drawn and sized.
 */
public interface ElementEditor {

	DrawingStyle getStyle();

	String title();

	int getDepth();

	int getOffset();

	Color getFontColor();

	Color getErrorColor();

	Icon passIcon(Icon icon);

	DoubleDouble makeSize(double width, double height);

	DoubleDouble computeSize(EditableWorkflowElement element);

	/**
	 * The default methods only forward to the abstract ones, so an implementation overrides the
	 * base method to change both.
	 */
	default DrawingStyle getDrawingStyle() {
		return getStyle();
	}

	default DrawingStyle getLabelStyle() {
		return getStyle();
	}

	default Color getTextColor() {
		return getFontColor();
	}

	default Color getInvalidColor() {
		return getErrorColor();
	}

	default Icon toIcon(Icon icon) {
		return passIcon(icon);
	}

	/**
	 * Text follows the icon. IconShape puts it before the icon instead.
	 */
	default int getHorizontalTextPosition() {
		return SwingConstants.TRAILING;
	}
}
