/*
 * Shows the gradients of a ColorGradientModel in a combo box drawn as gradient strips, above a
 * GradientSlider built on the same model. Choosing an item in the box calls model.setSelected. The
 * model's gradientChanged and limitChanged events update the box and the slider. The updating flag
 * stops the box's own selection change from being sent back to the model.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.clc.graphics.components.ColorGradient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Lets the user choose one of the gradients of a ColorGradientModel in a list that shows them,
 * and set its limits with the slider below.
 */
public class GradientChooser extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ColorGradientModel model;
	private final JComboBox<ColorGradient> gradientBox;
	private final GradientSlider slider;
	private boolean updating = false;

	public GradientChooser(final ColorGradientModel model) {
		super(new BorderLayout(0, 4));
		this.model = model;
		gradientBox = new JComboBox<ColorGradient>(model.getGradients());
		// One component serves every cell and is pointed at each value before being returned,
		// since the list paints each returned component immediately.
		gradientBox.setRenderer(new ListCellRenderer<ColorGradient>() {
			private final ColorGradientComponent component = new ColorGradientComponent(null);

			public Component getListCellRendererComponent(JList<? extends ColorGradient> list, ColorGradient value, int index,
					boolean isSelected, boolean cellHasFocus) {
				component.setGradient(value);
				component.setPreferredSize(new Dimension(100, 14));
				return component;
			}
		});
		// The initial selection is set before the action listener is added, so it does not call
		// model.setSelected.
		gradientBox.setSelectedIndex(model.getSelectedIndex());
		gradientBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An index of -1 means nothing is selected and is not passed on to the model.
				if (!updating && gradientBox.getSelectedIndex() >= 0) {
					model.setSelected(gradientBox.getSelectedIndex());
				}
			}
		});
		model.addListener(new GradientModelAdapter() {
			@Override
			public void gradientChanged() {
				// setSelectedIndex fires the box's action listener; without this flag that
				// listener would send the index just read from the model straight back to it.
				updating = true;
				try {
					gradientBox.setSelectedIndex(model.getSelectedIndex());
				} finally {
					updating = false;
				}
			}

			@Override
			public void limitChanged() {
				// Reads the slider field, which is assigned further down in this constructor.
				slider.setStart(model.getStart());
				slider.setEnd(model.getEnd());
			}
		});
		slider = new GradientSlider(model);
		add(gradientBox, BorderLayout.NORTH);
		add(slider, BorderLayout.CENTER);
	}
}
