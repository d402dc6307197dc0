/*
 * Holds the line style of one data series (width, type and color) on top of the inherited
 * per-series dot settings. Each setter acts only when the value differs, records the key of the
 * changed field in changedProperty, and then fires a change, so listeners can call
 * getChangedProperty to see which field moved. Enums are saved by ordinal and the color is saved
 * as is, and keys missing on load leave the fields untouched. A factory reset picks the line color
 * from the palette by series index and makes the dots match it.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.awt.Color;

public class FunctionSingleSeriesSidePanelModel extends DefaultSingleSeriesSidePanelModel {

	/**
	 * Twelve colors, cycled by series index during factory reset.
	 */
	private static final Color[] FACTORY_LINE_COLORS = new Color[] {
		ColorTools.BLUE, ColorTools.BLACK, ColorTools.RED, ColorTools.CYAN, ColorTools.GREEN, ColorTools.GRAY,
		ColorTools.MAGENTA, ColorTools.ORANGE, ColorTools.LIGHT_GRAY, ColorTools.PINK, ColorTools.YELLOW,
		ColorTools.DARK_GRAY
	};
	
	
	private LineWidth lineWidth = LineWidth.MEDIUM;
	private LineType lineType = LineType.LINE;
	private Color lineColor = Color.black;
	
	//UKEYS----------------------------------------------------------------------------------------//
	public static final String
		UKEY_LINE_WIDTH = "",
		UKEY_LINE_TYPE = "",
		UKEY_LINE_COLOR = "";
	//END UKEYS------------------------------------------------------------------------------------//

	public FunctionSingleSeriesSidePanelModel(DataSeries ds, int index) {
		super(index);
	}

	@Override
	protected void loadFromOtherModelInternal(DefaultSingleSeriesSidePanelModel model1, SidePanelEvent ev) {
		super.loadFromOtherModelInternal(model1, ev);
		// The other model must be this subtype, or the cast throws ClassCastException.
		FunctionSingleSeriesSidePanelModel model = (FunctionSingleSeriesSidePanelModel)model1;
		lineWidth = model.lineWidth;
		lineType = model.lineType;
		lineColor = model.lineColor;
	}

	@Override
	protected void loadModelInternal(State state) {
		super.loadModelInternal(state);
		Color c;
		Integer i = (Integer) state.get(UKEY_LINE_WIDTH, Integer.class);
		if (i != null) {
			// The stored value is an ordinal, so saved states depend on the order of the LineWidth
			// constants; an index past the end throws ArrayIndexOutOfBoundsException.
			lineWidth = LineWidth.values()[i];
		}
		i = (Integer) state.get(UKEY_LINE_TYPE, Integer.class);
		if (i != null) {
			lineType = LineType.values()[i];
		}
		c = (Color) state.get(UKEY_LINE_COLOR, Color.class);
		if (c != null) {
			lineColor = c;
		}
	}

	@Override
	public State saveModel() {
		State state = super.saveModel();
		// Ordinals match the lookup through values() in loadModelInternal.
		state.put(UKEY_LINE_WIDTH, lineWidth.ordinal());
		state.put(UKEY_LINE_TYPE, lineType.ordinal());
		state.put(UKEY_LINE_COLOR, lineColor);
		return state;
	}

	//ACTION METHODS-------------------------------------------------------------------------------//
	public LineWidth getLineWidth() {
		return lineWidth;
	}

	/**
	 * Sets the line width and notifies listeners if it changed.
	 */
	public void setLineWidth(LineWidth newLineWidth) {
		if (lineWidth == newLineWidth) {
			return;
		}
		lineWidth = newLineWidth;
		changedProperty = UKEY_LINE_WIDTH;
		fireModelChanged();
	}

	public LineType getLineType() {
		return lineType;
	}

	public void setLineType(LineType lineType) {
		if (this.lineType == lineType) {
			return;
		}
		this.lineType = lineType;
		changedProperty = UKEY_LINE_TYPE;
		fireModelChanged();
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		// The check compares references, so an equal but distinct Color object still counts as a
		// change and fires an event.
		if (this.lineColor == lineColor) {
			return;
		}
		this.lineColor = lineColor;
		changedProperty = UKEY_LINE_COLOR;
		fireModelChanged();
	}

	@Override
	public String getChangedProperty() {
		return changedProperty;
	}

	@Override
	protected void setToFactoryInternal() {
		super.setToFactoryInternal();
		lineWidth = LineWidth.MEDIUM;
		lineType = LineType.LINE;
		// Index 0 gets BLUE; index 13 gives 13 % 12 = 1, which is BLACK.
		lineColor = FACTORY_LINE_COLORS[index % FACTORY_LINE_COLORS.length];
		// Dots take the line color and are hidden by the NONE type.
		dotColor = lineColor;
		dotType = DotType.NONE;
	}
}
