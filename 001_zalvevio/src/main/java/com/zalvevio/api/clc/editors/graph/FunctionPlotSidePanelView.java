/*
 * Builds the Swing side panel for a function plot by adding two axis-at-zero check boxes and a
 * histogram check box below the inherited controls. Each box writes its state into the model when
 * clicked. updateViewInternal copies the model state back into the boxes and enables each one only
 * when the model allows that option. Clicks are ignored while the view is being refreshed from the
 * model.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JCheckBox;

/**
 * Sidepanel view for FunctionPlot
 * 
 */
public class FunctionPlotSidePanelView extends DefaultPlotSidePanelView {

	private static final long serialVersionUID = 1725277340495488876L;

	private static final String[] labels = { "", "", "" };
	/**
	 * Kept as the concrete subtype so the listeners and updateViewInternal can reach the histogram
	 * and axis-at-zero accessors without casting the model1 parameter.
	 */
	private FunctionPlotSidePanelModel model;
	JCheckBox xAtZeroBox, yAtZeroBox, showAsHistogramBox;

	public FunctionPlotSidePanelView(FunctionPlotSidePanelModel model) {
		super(model);
		
		this.model = model;
		
		xAtZeroBox = new JCheckBox(labels[1]);
		xAtZeroBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (isUpdatingViewFromModel) {
					return;
				}
				model.setHorAxisAtZero(xAtZeroBox.isSelected());				
			}
		});
		// The order of addPair calls sets the display order: x box, y box, then histogram box.
		view.addPair(xAtZeroBox);

		yAtZeroBox = new JCheckBox(labels[2]);
		yAtZeroBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (isUpdatingViewFromModel) {
					return;
				}
				model.setVerAxisAtZero(yAtZeroBox.isSelected());
			}
		});
		view.addPair(yAtZeroBox);
		
		showAsHistogramBox = new JCheckBox(labels[0]);
		showAsHistogramBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (isUpdatingViewFromModel) {
					return;
				}
				model.setShowAsHistogram(showAsHistogramBox.isSelected());
			}
		});
		view.addPair(showAsHistogramBox);
	}

	@Override
	public void updateViewInternal(SidePanelModel model1) {
		super.updateViewInternal(model1);
		// Reads the typed field, not model1, so this view always reflects the model it was built
		// with.
		xAtZeroBox.setSelected(model.isHorAxisAtZero());
		yAtZeroBox.setSelected(model.isVerAxisAtZero());
		xAtZeroBox.setEnabled(model.isHorAxisAtZeroPossible());
		yAtZeroBox.setEnabled(model.isVerAxisAtZeroPossible());
		
		// isShowAsHistogram is already false when the plot cannot be a histogram, so a disabled
		// box is never shown ticked.
		showAsHistogramBox.setSelected(model.isShowAsHistogram());
		showAsHistogramBox.setEnabled(model.isCanShowAsHistogram());
	}
}
