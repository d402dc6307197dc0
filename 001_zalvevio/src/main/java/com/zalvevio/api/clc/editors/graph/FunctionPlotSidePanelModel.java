/*
 * Holds the side-panel settings for a function plot and adds a histogram display flag to the
 * inherited plot settings. The flag can only be effective when the plot reports itself as a
 * histogram. While the flag is on, the horizontal range is clamped to the indices of the data
 * series and the vertical range is pinned to start at zero. The flag is saved and restored through
 * State together with the inherited keys, and a factory reset sets it back to the plot's
 * capability.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;

/**
 * Sidepanel model for FunctionPlot.
 * 
 */
public final class FunctionPlotSidePanelModel extends DefaultPlotSidePanelModel {

	private boolean showAsHistogram = false;
	private int dataSeriesLength;
	private final boolean canShowAsHistogram;

	//UKEYS----------------------------------------------------------------------------------------//
	private final static String UKEY_SHOW_AS_HISTOGRAM = "";
	//END UKEYS------------------------------------------------------------------------------------//

	public FunctionPlotSidePanelModel(FunctionPlot plot) {
		super(null, plot, true, true);
		canShowAsHistogram = plot.isHistogram();
		// Only the first series sets the index limit, and a plot with no series gives zero; a
		// first series of 10 points allows indices 0 to 9.
		dataSeriesLength = plot.getSeriesCount() == 0 ? 0 : plot.getSeries(0).getLength();
		// Runs after the capability is known, so histogram plots start with the flag on.
		reset();
	}
	
	private void reset() {
		showAsHistogram = canShowAsHistogram;
	}
	
	@Override
	protected void loadModelInternal(State state) {
		super.loadModelInternal(state);
		// The current flag is the default, so a state without this key leaves the flag unchanged;
		// a loaded true on a plot that cannot show histograms is masked by isShowAsHistogram.
		Boolean b = (Boolean) state.get(UKEY_SHOW_AS_HISTOGRAM, Boolean.class, Boolean.valueOf(showAsHistogram));
		showAsHistogram = b.booleanValue();
	}
	
	@Override
	public State saveModel() {
		State state = super.saveModel();
		state.put(UKEY_SHOW_AS_HISTOGRAM, showAsHistogram);
		return state;
	}

	//EVENT MANAGING-------------------------------------------------------------------------------//
	@Override
	public void setHorRange(AxisRange range) {
		if (showAsHistogram) { //clamp the range to the indices of the data series
			// With 10 points, a requested range of -3 to 15 becomes 0 to 9.
			super.setHorRange(AxisRange.createRange(Math.max(0, range.getMin()), Math.min(dataSeriesLength - 1, range.getMax())));
		} else {
			super.setHorRange(AxisRange.createNonEmptyRange(range));
		}
	}

	@Override
	public void setVerRange(AxisRange range) {
		if (showAsHistogram) { //histograms always start at zero
			// Only the requested maximum is kept; the minimum is forced to zero.
			super.setVerRange(AxisRange.createZeroStartNonEmptyRange(range.getMax()));
		} else {
			super.setVerRange(range);
		}
	}
	//END EVENT MANAGING---------------------------------------------------------------------------//

	//ACTION METHODS-------------------------------------------------------------------------------//
	public boolean isShowAsHistogram() {return canShowAsHistogram && showAsHistogram;}
	
	public void setShowAsHistogram(boolean running) {
		showAsHistogram = canShowAsHistogram && running;
		// Re-applying the current ranges sends them through the overrides above, so they are
		// clamped; turning the flag off leaves the ranges as they are.
		if (running) { //set the range to be within the borders
			setHorRange(getHorRange());
			setVerRange(getVerRange());
		}
		// Listeners are notified even when the flag did not change.
		fireModelChanged();
	}
	
	public boolean isCanShowAsHistogram() {
		return canShowAsHistogram;
	}
	
	@Override
	public void setToFactoryInner() {
		super.setToFactoryInner();
		reset();
	}

	
	//END ACTION METHODS---------------------------------------------------------------------------//
}
