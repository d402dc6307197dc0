/*
 * Pushes the tick-lines combo box's selected index into the model when the user changes it.
 */
package com.zalvevio.api.clc.editors.graph;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DefaultPlotSidePanelTickLinesListener implements ItemListener {
	final DefaultPlotSidePanelModel model;
	final DefaultPlotSidePanelView view;
	DefaultPlotSidePanelTickLinesListener(DefaultPlotSidePanelView view, DefaultPlotSidePanelModel model)
	{
		this.view = view;
		this.model = model;
	}
	public void itemStateChanged(final ItemEvent e) 
	{
		// Ignores events raised while the view is refreshing from the model, so model values are
		// not written straight back.
		if ( view.isUpdatingViewFromModel ) return;
		model.setTickLines(view.tickLinesBox.getSelectedIndex());
	}
}
