/*
 * Extends the scatter plot side panel settings with one flag for drawing the y = 0 line. The flag
 * is true by default, is saved into and restored from the model State alongside the parent's
 * settings, and returns to true on factory reset.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

public class MAScatterPlotSidePanelModel extends ScatterPlotSidePanelModel {

	private static final String UKEY_DRAW_Y_EQUAL_ZERO_AXIS = "";
	private boolean drawYEqualsZeroLine;
	
	public MAScatterPlotSidePanelModel(Plotable plotableObject, Plot plot) {
		super(plotableObject, plot);
		reset();
	}

	private void reset() {
		drawYEqualsZeroLine = true;
	}

	@Override
	protected void loadModelInternal(State state) {
		super.loadModelInternal(state);
		// A missing key keeps the current value, which after construction or reset is true.
		drawYEqualsZeroLine = state.get(UKEY_DRAW_Y_EQUAL_ZERO_AXIS, Boolean.class, drawYEqualsZeroLine);
	}

	@Override
	public State saveModel() {
		State result = super.saveModel();
		result.put(UKEY_DRAW_Y_EQUAL_ZERO_AXIS, drawYEqualsZeroLine);
		return result;
	}

	@Override
	public boolean isDrawYEqualsZeroLine() {
		return drawYEqualsZeroLine;
	}
	
	public void setDrawYEqualZeroAxis(boolean value) {
		drawYEqualsZeroLine = value;
		// Notifies model listeners after every change, even when the value is unchanged.
		fireModelChanged();
	}
	
	@Override
	protected void setToFactoryInner() {
		super.setToFactoryInner();
		reset();
	}

	
}
