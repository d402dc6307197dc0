/*
 * Holds the line width, line type and line colour settings of a scatter plot side panel, on top of
 * the settings of DefaultPlotSidePanelModel. The constructor and the factory reset both apply the
 * same defaults: medium width, plain line and gray. loadModelInternal reads each value from a
 * State under its key, and saveModel writes the values into the State that the superclass builds.
 * The setters notify listeners through fireModelChanged so that a view can refresh.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

import java.awt.Color;

public class ScatterPlotSidePanelModel extends DefaultPlotSidePanelModel {

	public static final String UKEY_LINE_WIDTH = decode("");
	public static final String UKEY_LINE_TYPE = decode("");
	public static final String UKEY_LINE_COLOR = decode("");	

	private LineWidth lineWidth;
	private LineType lineType;
	private Color lineColor;

	// Reverses the rotating XOR applied to the string constants
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys, picked by its index modulo 5. The result
		// is interned, so equal key strings share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 5;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The superclass is set up first. Then reset gives the three line fields their defaults, so no
	 * getter returns null before the first load.
	 */
	public ScatterPlotSidePanelModel(Plotable plotable, Plot model) {
		super(plotable, model, true, true);
		reset();
	}

	private void reset() {
		lineWidth = LineWidth.MEDIUM;
		lineType = LineType.LINE;
		lineColor = Color.GRAY;
	}
	
	@Override
	protected void loadModelInternal(State state) {
		super.loadModelInternal(state);

		// The current value is passed as the fallback argument, so these reads pair with the three
		// puts in saveModel.
		this.lineWidth = state.get(ScatterPlotSidePanelModel.UKEY_LINE_WIDTH, LineWidth.class, lineWidth);
		this.lineType = state.get(ScatterPlotSidePanelModel.UKEY_LINE_TYPE, LineType.class, lineType);
		this.lineColor = state.get(ScatterPlotSidePanelModel.UKEY_LINE_COLOR, Color.class, lineColor);
	}

	@Override
	public State saveModel() {
		State state = super.saveModel();

		// The line values go into the same State the superclass filled, so one State carries both
		// the inherited settings and the scatter settings.
		state.put(ScatterPlotSidePanelModel.UKEY_LINE_WIDTH, this.lineWidth);
		state.put(ScatterPlotSidePanelModel.UKEY_LINE_TYPE, this.lineType);
		state.put(ScatterPlotSidePanelModel.UKEY_LINE_COLOR, this.lineColor);

		return state;
	}

	@Override
	public LineWidth getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(LineWidth lineWidth) {
		if (!DefaultPlotSidePanelModel.useFallback) {
			// Values are compared by reference. An identical value returns early without firing a
			// change.
			if (this.lineWidth == lineWidth) {
				return;
			}
			this.lineWidth = lineWidth;
		}
		fireModelChanged();
	}

	@Override
	public LineType getLineType() {
		return lineType;
	}

	public void setLineType(LineType lineType) {
		if (!DefaultPlotSidePanelModel.useFallback) {
			if (this.lineType == lineType) {
				return;
			}
			this.lineType = lineType;
		}
		fireModelChanged();
	}

	@Override
	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		if (!DefaultPlotSidePanelModel.useFallback) {
			if (this.lineColor == lineColor) {
				return;
			}
			this.lineColor = lineColor;
		}
		fireModelChanged();
	}
	
	/**
	 * The inherited settings are restored first, then reset puts back the scatter defaults.
	 */
	@Override
	protected void setToFactoryInner() {
		super.setToFactoryInner();
		reset();
	}
}
