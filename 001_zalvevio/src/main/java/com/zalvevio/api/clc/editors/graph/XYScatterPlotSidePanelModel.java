/*
 * Holds side-panel state for the xy scatter plot: two flags, for a y=x line and a Pearson
 * correlation label, on top of the inherited scatter state. The constructor and setToFactoryInner
 * turn both flags on. The setters fire a model change so listeners see the new value. saveModel
 * and loadModelInternal persist the flags under two keys, and loading passes the current value as
 * the default.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;

/**
 * Model for sidepanel for xyScatterplot
 */
public class XYScatterPlotSidePanelModel extends ScatterPlotSidePanelModel {

	private final static String UKEY_DRAW_X_EQUAL_Y_AXIS = decodeString("");
	private final static String UKEY_DRAW_PEARSON_CORRELATION = decodeString("");


	private boolean drawXEqualsYAxis;
	private boolean drawPearsonCorrelation;

	// String constants are stored XOR-masked with a five-value key
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			// A fixed key cycle repeats every five characters.
			switch (i % 5) {
			case 0:
				key = 64;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public XYScatterPlotSidePanelModel(Plotable inputData, Plot plot) {
		super(inputData, plot);
		// reset runs after the super constructor, so a new model starts with both flags true.
		reset();
	}

	private void reset() {
		drawXEqualsYAxis = true;
		drawPearsonCorrelation = true;
	}

	@Override
	protected void loadModelInternal(State toLoadFrom) {
		super.loadModelInternal(toLoadFrom);
		// States saved without these keys keep the flag values already held, which are true after
		// construction.
		drawXEqualsYAxis = toLoadFrom.get(UKEY_DRAW_X_EQUAL_Y_AXIS, Boolean.class, drawXEqualsYAxis);
		drawPearsonCorrelation = toLoadFrom.get(UKEY_DRAW_PEARSON_CORRELATION, Boolean.class, drawPearsonCorrelation);
	}

	@Override
	public State saveModel() {
		State savedModel = super.saveModel();

		// The keys written here must match the ones read in loadModelInternal.
		savedModel.put(UKEY_DRAW_X_EQUAL_Y_AXIS, drawXEqualsYAxis);
		savedModel.put(UKEY_DRAW_PEARSON_CORRELATION, drawPearsonCorrelation);

		return savedModel;
	}

	/**
	 * @return the drawXEqualsYAxis
	 */
	@Override
	public boolean isDrawXEqualsYLine() {
		return drawXEqualsYAxis;
	}

	/**
	 * @return the drawPearsonCorrelationLabel
	 */
	@Override
	public boolean isDrawPearsonCorrelationLabel() {
		return drawPearsonCorrelation;
	}

	/**
	 * Set whether to draw a line where y=x
	 * 
	 * @param drawXEqualsYAxis
	 */
	public void setDrawXEqualsYAxis(boolean drawXEqualsYAxis) {
		this.drawXEqualsYAxis = drawXEqualsYAxis;
		fireModelChanged();
	}

	/**
	 * Set whether to draw a label with Pearson Correlation for the data
	 * 
	 * @param drawPearsonCorrelation
	 */
	public void setDrawPearsonCorrelation(boolean drawPearsonCorrelation) {
		this.drawPearsonCorrelation = drawPearsonCorrelation;
		fireModelChanged();
	}

	@Override
	protected void setToFactoryInner() {
		super.setToFactoryInner();
		// Both axes should have the same scale
		horRange = AxisRange.createNonEmptyRange(Math.min(horRange.getMin(), verRange.getMin()),
				Math.max(horRange.getMax(), verRange.getMax()));
		// This uses the already widened horRange, so the vertical range ends up equal to it,
		// [-2,10] in the example above.
		verRange = AxisRange.createNonEmptyRange(Math.min(horRange.getMin(), verRange.getMin()),
				Math.max(horRange.getMax(), verRange.getMax()));
		// A factory reset also restores both flags to true, without firing a change of its own.
		reset();
	}
}
