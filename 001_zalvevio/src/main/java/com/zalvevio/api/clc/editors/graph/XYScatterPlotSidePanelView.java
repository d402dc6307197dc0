/*
 * Side-panel view that adds two checkboxes, for the y=x line and the Pearson label, linked both
 * ways to the model. The public constructor builds the boxes and hands them to a private one, so
 * the same instances go to the superclass and into this view's fields. Listeners write a box's
 * state to the model only while isUpdatingViewFromModel is false. updateViewInternal copies the
 * model flags back into the boxes.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * View for sidepanel for xyScatterplot
 */
public class XYScatterPlotSidePanelView extends ScatterPlotSidePanelView {
		private static final long serialVersionUID = 235782700246296675L;
	private final JCheckBox drawXEqualYAxisBox, drawPearsonCorrelationBox;

	public XYScatterPlotSidePanelView(XYScatterPlotSidePanelModel model) {
		// The y=x box takes checkBoxLabels entry 1 and the Pearson box takes entry 0.
		this(model, new JCheckBox(checkBoxLabels[1]), new JCheckBox(checkBoxLabels[0]));
	}
	
	
	private final static String[] checkBoxLabels = new String[] { decodeString(""), decodeString("") };

	// String constants are stored XOR-masked with a five-value key
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The loop is skipped for empty input, and the key repeats every five characters.
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 59;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	private XYScatterPlotSidePanelView(final XYScatterPlotSidePanelModel model, JCheckBox drawXEqualYAxisBox, JCheckBox drawPearsonCorrelationBox) {
		
		
		super(model, drawXEqualYAxisBox, drawPearsonCorrelationBox);
		this.drawXEqualYAxisBox = drawXEqualYAxisBox;
		this.drawPearsonCorrelationBox = drawPearsonCorrelationBox;
		drawXEqualYAxisBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				// While isUpdatingViewFromModel is set, changes to the box do not call the setter,
				// which would fire another model change.
				if(!isUpdatingViewFromModel) {
					model.setDrawXEqualsYAxis(drawXEqualYAxisBox.isSelected());
				}
			}});
		
		drawPearsonCorrelationBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if(!isUpdatingViewFromModel) {
					model.setDrawPearsonCorrelation(drawPearsonCorrelationBox.isSelected());
				}
			}});
		
	}


	@Override
	protected void updateViewInternal(SidePanelModel modelBase) {
		// The super call runs first, and modelBase must be an XYScatterPlotSidePanelModel or the
		// cast fails.
		super.updateViewInternal(modelBase);
		final XYScatterPlotSidePanelModel model = (XYScatterPlotSidePanelModel) modelBase;
		
		// setSelected fires item events when the state changes, which the listener guards above
		// ignore during an update from the model.
		drawXEqualYAxisBox.setSelected(model.isDrawXEqualsYLine());
		drawPearsonCorrelationBox.setSelected(model.isDrawPearsonCorrelationLabel());
	}
}
