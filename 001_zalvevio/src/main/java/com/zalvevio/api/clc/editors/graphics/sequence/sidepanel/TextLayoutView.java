/*
 * Edits a TextLayoutModel with a spinner for the size step, a combo box of the system's font
 * families and a bold check box. Each control's listener writes straight into the model. updateUI
 * copies the model back into the controls with updating set, so the listener calls that this
 * triggers are ignored and a refresh is never written back into the model. The font and bold rows
 * appear only after setIncludeFont or setIncludeBold turns them on, and each such call rebuilds
 * the panel.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The side panel view of a TextLayoutModel: the text size and, when included, the font and bold.
 */
public class TextLayoutView extends SidePanelView {

	private static final long serialVersionUID = 1L;

	private final TextLayoutModel model;
	private final ParameterPanel panel = new ParameterPanel();
	/**
	 * The spinner's range, 0 to POINT_SIZES.length - 1 (0 to 4) in steps of 1, is the same range
	 * setTextSize accepts.
	 */
	private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(TextLayoutModel.DEFAULT_TEXT_SIZE, 0, TextLayoutModel.POINT_SIZES.length - 1, 1));
	private final JComboBox<String> fontBox;
	private final JCheckBox boldBox = new JCheckBox("");
	private boolean includeFont = false;
	private boolean includeBold = false;
	private boolean updating = false;

	public TextLayoutView(final TextLayoutModel model) {
		super(model);
		this.model = model;
		fontBox = new JComboBox<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		sizeSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!updating) {
					model.setTextSize(((Number) sizeSpinner.getValue()).intValue());
				}
			}
		});
		fontBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A change of selection fires DESELECTED for the old item and SELECTED for the new
				// one; only SELECTED is passed on, so each choice reaches the model once.
				if (!updating && e.getStateChange() == ItemEvent.SELECTED) {
					model.setFontName((String) fontBox.getSelectedItem());
				}
			}
		});
		boldBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!updating) {
					model.setBold(boldBox.isSelected());
				}
			}
		});
		layoutPanel();
		// Fills the controls with the model's values. The listeners are already attached, but the
		// updating flag keeps them from writing back.
		updateUI(model);
	}

	/** Sets whether the font can be chosen. */
	public void setIncludeFont(boolean includeFont) {
		this.includeFont = includeFont;
		layoutPanel();
	}

	/** Sets whether bold text can be chosen. */
	public void setIncludeBold(boolean includeBold) {
		this.includeBold = includeBold;
		layoutPanel();
	}

	private void layoutPanel() {
		// The panel is rebuilt from scratch so that turning a flag off removes its row; the size
		// row is always first.
		panel.removeAll();
		panel.addPair(sizeSpinner);
		if (includeFont) {
			panel.addPair(fontBox);
		}
		if (includeBold) {
			panel.addPair(boldBox);
		}
		panel.revalidate();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void updateUI(SidePanelModel sidePanelModel) {
		updating = true;
		try {
			sizeSpinner.setValue(model.getTextSize());
			fontBox.setSelectedItem(model.getFontName());
			boldBox.setSelected(model.isBold());
		} finally {
			updating = false;
		}
	}
}
