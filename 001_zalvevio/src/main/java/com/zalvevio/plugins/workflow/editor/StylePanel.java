/*
 * Builds a side-panel view whose controls edit a StyleModel: a check box, a count spinner, a combo
 * box of options and a clickable color swatch, laid out in a two-column GridBagLayout. Changes
 * made in the spinner, the combo box and the color chooser are written straight into the model
 * returned by getStyleModel. updateUI copies the model's enabled state, count, index and color
 * back into the controls. The view's model must be a StyleModel, since both paths cast it.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Side panel with a check box, a spinner, a style combo box and a color swatch.
 */
public final class StylePanel extends SidePanelView {

	private static final String[] labels = new String[] {
		decode("", 125, 36, 24, 66, 96),
		decode("", 125, 36, 24, 66, 96),
		decode("", 125, 36, 24, 66, 96),
		decode("", 125, 36, 24, 66, 96),
		decode("", 125, 36, 24, 66, 96),
		decode("", 125, 36, 24, 66, 96),
		decode("", 125, 36, 24, 66, 96),
		decode("", 125, 36, 24, 66, 96),
	};

	/**
	 * Each option pairs a label with the index value stored in the model. The values run 0, 1, 3,
	 * 2 rather than in array order, so updateUI matches options by value, not by position.
	 */
	private static final Option[] options = new Option[] {
		new Option(labels[7], 0),
		new Option(labels[6], 1), 
		new Option(labels[4], 3),
		new Option(labels[5], 2),
	};
	
	

    JPanel panel;
    private JCheckBox checkBox;
    JSpinner spinner;
    JLabel spinnerLabel;
    JLabel comboLabel;
    JComboBox combo;
    JLabel colorLabel;
    JLabel colorSwatch;

	/**
	 * Combo box entry: toString supplies the text the combo shows, and value is what gets passed
	 * to setIndex.
	 */
	static class Option {
		String text;
		int value;

		Option(String text, int value) {
			this.text = text;
			this.value = value;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * Reverses the XOR scrambling of a string literal, cycling through the five key values.
	 */
	private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = k0;
					break;
				case 1:
					key = k1;
					break;
				case 2:
					key = k2;
					break;
				case 3:
					key = k3;
					break;
				default:
					key = k4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public StylePanel(SidePanelModel model) {
		super(model);
		buildControls();
	}

	private void buildControls() {
		panel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(1, 1, 1, 1);
		c.fill = GridBagConstraints.HORIZONTAL;

		checkBox = new JCheckBox(labels[0]);
		checkBox.addItemListener(new StyleEnabledListener(this));
		// The check box spans both columns of the first row, and the 25-pixel left indent added
		// next shifts every later row to the right beneath it.
		c.gridwidth = 2;
		panel.add(checkBox, c);

		c.insets.left += 25;
		c.gridwidth = 1;

		spinnerLabel = new JLabel(labels[3]);
		// The spinner starts at 10, has a minimum of 1, no maximum and a step of 1. Each change is
		// pushed to the model as the count.
		spinner = new JSpinner(new SpinnerNumberModel(Integer.valueOf(10), Integer.valueOf(1), null, Integer.valueOf(1)));
		spinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				getStyleModel().setCount(((Integer) spinner.getValue()).intValue());
			}
		});
		c.gridy++;
		panel.add(spinnerLabel, c);
		c.gridx = 1;
		panel.add(spinner, c);

		comboLabel = new JLabel(labels[2]);
		combo = new JComboBox(options);
		combo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change also fires a DESELECTED event for the previous item, so
				// filtering on SELECTED makes setIndex run once per change.
				if (e.getStateChange() == ItemEvent.SELECTED)
					getStyleModel().setIndex(((Option) e.getItem()).value);
			}
		});
		c.gridx = 0;
		c.gridy++;
		panel.add(comboLabel, c);
		c.gridx = 1;
		panel.add(combo, c);

		colorLabel = new JLabel(labels[1]);
		colorSwatch = new JLabel();
		colorSwatch.setOpaque(true);
		colorSwatch.setPreferredSize(new Dimension(40, 17));
		// The model is already in place from super(model), so the swatch can show the model's
		// color at build time.
		colorSwatch.setBackground(getStyleModel().getColor());
		colorSwatch.setForeground(getStyleModel().getColor());
		colorSwatch.addMouseListener(new MouseAdapter() {

			private final String dialogTitle = decode("", 122, 96, 107, 74, 71);
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// showDialog returns null when the dialog is cancelled, and in that case the
				// model's color is left unchanged.
				Color newColor = JColorChooser.showDialog(panel, dialogTitle, getStyleModel().getColor());
				if (newColor != null)
					getStyleModel().setColor(newColor);
			}
		});
		c.gridx = 0;
		c.gridy++;
		panel.add(colorLabel, c);
		c.gridx = 1;
		panel.add(colorSwatch, c);
	}

	/**
	 * Casts the inherited model, which throws ClassCastException if the panel was built with a
	 * model of another type.
	 */
	final StyleModel getStyleModel() {
		return (StyleModel) getModel();
	}

	public JComponent getComponent() {
		return panel;
	}

	public void updateUI(SidePanelModel model) {
		boolean flag = StyleModel.stateFlag;
		StyleModel styleModel = (StyleModel) model;
		checkBox.setSelected(styleModel.isEnabled());
		// The spinner fires its change listener only when the new value differs from the current
		// one, and that listener writes the same count back to the model.
		spinner.setValue(styleModel.getCount());
		Option[] all = options;
		int length = all.length;
		int index = 0;
		do {
			if (index >= length)
				break;
			Option option = all[index];
			if (flag)
				return;
			// Selects the option whose value equals the model's index. If no option matches, the
			// combo keeps its current selection.
			if (option.value == styleModel.getIndex()) {
				combo.setSelectedItem(option);
				if (!flag)
					break;
			}
			index++;
		} while (!flag);
		colorSwatch.setBackground(styleModel.getColor());
	}

}
