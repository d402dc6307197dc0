/*
 * Adds a checkbox for the y = 0 line to the scatter plot side panel and keeps it in sync with
 * MAScatterPlotSidePanelModel in both directions.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class MAScatterPlotSidePanelView extends ScatterPlotSidePanelView {

	private static final long serialVersionUID = -4480485688721397987L;
	private final JCheckBox drawYEqualZeroAxisBox;
	
	public MAScatterPlotSidePanelView(MAScatterPlotSidePanelModel model) {
		// The checkbox is created here so that the private constructor can both hand it to the
		// superclass constructor and keep it in a field.
		this(model, new JCheckBox(checkBoxLabel));
	}
	
	private final static String checkBoxLabel = "";
	
	private MAScatterPlotSidePanelView(final MAScatterPlotSidePanelModel model, final JCheckBox drawYEqualZeroAxisBox) {
		super(model, drawYEqualZeroAxisBox, null);
		this.drawYEqualZeroAxisBox = drawYEqualZeroAxisBox;
		this.drawYEqualZeroAxisBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// updateViewInternal calls setSelected, which fires item events; ignoring them
				// while the view updates from the model keeps that update from writing back into
				// the model.
				if(isUpdatingViewFromModel)
					return;
				model.setDrawYEqualZeroAxis(drawYEqualZeroAxisBox.isSelected());
			}
		});
	}

	@Override
	protected void updateViewInternal(SidePanelModel sidePanelModel) {
		super.updateViewInternal(sidePanelModel);
		MAScatterPlotSidePanelModel model = (MAScatterPlotSidePanelModel) sidePanelModel;
		drawYEqualZeroAxisBox.setSelected(model.isDrawYEqualsZeroLine());
	}
	
}
