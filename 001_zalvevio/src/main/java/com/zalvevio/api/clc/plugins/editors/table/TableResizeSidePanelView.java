/*
 * Swing side panel that shows a combo box of every resize mode and keeps it in two-way sync with a
 * TableResizeSidePanelModel. When the user picks a mode, it is pushed into the model. Model
 * changes come back through updateUI, which sets the combo selection while a suppression flag is
 * raised, so the resulting item event is not written back to the model. The model is cast
 * unchecked, so it must be a TableResizeSidePanelModel.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class TableResizeSidePanelView extends SidePanelView {

	private static final long serialVersionUID = -5819237636123943863L;

	private final StandardLayout panel;

	private final JComboBox resizeModeComboBox;

	/**
	 * True only while updateUI changes the selection in code.
	 */
	private boolean suppressEvents = false;

	public TableResizeSidePanelView(SidePanelModel model) {
		super(model);

		this.panel = new StandardLayout();

		TableResizeMode[] modes = (TableResizeMode[]) TableResizeMode.VALUES
				.toArray(new TableResizeMode[TableResizeMode.VALUES.size()]);

		this.resizeModeComboBox = new JComboBox(modes);
		this.resizeModeComboBox
				.setSelectedItem(((TableResizeSidePanelModel) getModel())
						.getResizeMode());
		this.resizeModeComboBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent event) {
				if (suppressEvents)
					return;
				// Changing the selection fires DESELECTED for the old item and SELECTED for the
				// new one, and only the SELECTED event updates the model.
				if (event.getStateChange() == ItemEvent.SELECTED)
					((TableResizeSidePanelModel) getModel())
							.setResizeMode((TableResizeMode) event.getItem());
			}
		});

		this.panel.addComp(this.resizeModeComboBox);
	}

	@Override
	public JComponent getComponent() {
		return this.panel;
	}

	@Override
	public void updateUI(SidePanelModel model) {
		this.suppressEvents = true;
		this.resizeModeComboBox
				.setSelectedItem(((TableResizeSidePanelModel) getModel())
						.getResizeMode());
		this.suppressEvents = false;
	}

}
