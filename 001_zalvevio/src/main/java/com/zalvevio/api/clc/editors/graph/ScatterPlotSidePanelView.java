/*
 * Builds the Swing controls of the scatter plot side panel and keeps them in step with a
 * ScatterPlotSidePanelModel. The constructor first adds a caller-supplied check box that enables
 * or disables the line controls. It then adds a width combo box, a type combo box and a clickable
 * colour swatch, and each of these writes its choice into the model. updateViewInternal works the
 * other way, copying model values into the controls and re-applying the enabled state. The combo
 * box listeners check isUpdatingViewFromModel so that those programmatic selections are not
 * written back into the model.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class ScatterPlotSidePanelView extends DefaultPlotSidePanelView {

	private static final long serialVersionUID = -596438526620056689L;
	
	/**
	 * The entries are indexed by use, not by order of appearance: [0] labels the line type box,
	 * [1] the colour swatch and [2] the width box.
	 */
	private static final String[] labels = { decodeLabel(""), decodeLabel(""), decodeLabel("") };

	private static final String colorDialogTitle = decodeTitle("");

	final JComboBox lineTypeBox;
	final JComboBox lineWidthBox;
	private final JPanel lineColorLabel;
	/**
	 * This is the check box that gates the three line controls. It is kept so that
	 * updateViewInternal can read its selection on every refresh.
	 */
	private JCheckBox comp;

	// Reverses the rotating XOR applied to the label strings
	private static String decodeLabel(String encoded) {
		// Uses the same scheme as decodeTitle but with its own five keys: each character is XORed
		// with the key for its index modulo 5, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// Reverses the rotating XOR applied to the colour dialog title
	private static String decodeTitle(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ScatterPlotSidePanelView(final ScatterPlotSidePanelModel model, JCheckBox comp , JCheckBox checkBox) {
		super(model);
				
		this.comp = comp;
		// The listener refers to lineTypeBox, lineWidthBox and lineColorLabel before they are
		// assigned below. This works because the listener only reads them when it fires, after the
		// constructor has finished.
		comp.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				lineTypeBox.setEnabled(comp.isSelected());
				lineWidthBox.setEnabled(comp.isSelected());
				lineColorLabel.setEnabled(comp.isSelected());		
			}
		}
		);
		view.addPair(comp);
		
		// Line width
		lineWidthBox = new JComboBox<LineWidth>(LineWidth.values());
		lineWidthBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selections made by updateViewInternal happen while isUpdatingViewFromModel is
				// set, so they are not pushed back into the model.
				if (DefaultPlotSidePanelModel.useFallback || !isUpdatingViewFromModel) {
					model.setLineWidth((LineWidth) lineWidthBox.getSelectedItem());
				}
			}
		});
		view.addPair(new ParameterPair(labels[2], lineWidthBox), 1);

		// Line type
		lineTypeBox = new JComboBox<LineType>(LineType.values());
		lineTypeBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (DefaultPlotSidePanelModel.useFallback || !isUpdatingViewFromModel) {
					model.setLineType((LineType) lineTypeBox.getSelectedItem());
				}
			}
		});
		view.addPair(new ParameterPair(labels[0], lineTypeBox), 1);

		// Line colour
		lineColorLabel = new JPanel();
		lineColorLabel.setPreferredSize(new Dimension(40, 15));
		lineColorLabel.setBorder(new LineBorder(Color.BLACK, 1));
		lineColorLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click opens the chooser only while the gating check box is selected, and the
				// chooser starts from the model's current colour.
				if (DefaultPlotSidePanelModel.useFallback || comp.isSelected()) {
					Color selectedColor = JColorChooser.showDialog(ScatterPlotSidePanelView.this, colorDialogTitle, model.getLineColor());
					// JColorChooser.showDialog returns null when the dialog is cancelled, which
					// leaves the model colour as it was.
					if (selectedColor != null) {
						model.setLineColor(selectedColor);
					}
				}
			};
		});
		if (!DefaultPlotSidePanelModel.useFallback) {
			view.addPair(new ParameterPair(labels[1], lineColorLabel), 1);
			// A null checkBox ends construction after the colour pair, so the extra check box at
			// the bottom is optional.
			if (checkBox == null) {
				return;
			}
		}
		view.addPair(checkBox);
	}

	@Override
	protected void updateViewInternal(SidePanelModel model) {
		super.updateViewInternal(model);
		// The cast assumes the panel is driven by the ScatterPlotSidePanelModel that was given to
		// the constructor.
		ScatterPlotSidePanelModel colorSidePanelModel = (ScatterPlotSidePanelModel) model;
		lineWidthBox.setSelectedItem(colorSidePanelModel.getLineWidth());
		lineTypeBox.setSelectedItem(colorSidePanelModel.getLineType());
		Color bg = colorSidePanelModel.getLineColor();
		if (!DefaultPlotSidePanelModel.useFallback) {
			// The background is compared with equals and only replaced when the colour differs.
			if (!bg.equals(lineColorLabel.getBackground())) {
				lineColorLabel.setBackground(bg);
			}		
			// The enabled states are derived from the gating check box on every refresh, matching
			// what its action listener does.
			lineTypeBox.setEnabled(comp.isSelected());
			lineWidthBox.setEnabled(comp.isSelected());
			lineColorLabel.setEnabled(comp.isSelected());
		}
	}

}
