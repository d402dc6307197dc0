/*
 * Shows how an algorithm's results are handled: two exclusive radio buttons (open or save), a log
 * check box when the model can make a log, and a red warning line. Every click runs commit, so the
 * model holds the current choice without waiting for the wizard to move on. updateUI goes the
 * other way, from the model to the controls.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *	The view of {@link AlgorithmSaveWizardStepModel}: whether results are opened or saved, and whether a
 *	log is made.
 */
public class AlgorithmSaveWizardStepView extends ClcWizardStepView {

	/**
	 * Subclasses add their own groups to this layout after this constructor has placed the base
	 * groups.
	 */
	protected final ClcWizardStepLayout panel = new ClcWizardStepLayout();
	protected final AlgorithmSaveWizardStepModel model;

	private final JRadioButton openButton = new JRadioButton("");
	private final JRadioButton saveButton = new JRadioButton("");
	private final JCheckBox logBox = new JCheckBox("");
	private final JLabel warningLabel = new JLabel(" ");

	public AlgorithmSaveWizardStepView(final AlgorithmSaveWizardStepModel model) {
		super(model);
		this.model = model;
		// The button group makes open and save exclusive.
		final ButtonGroup group = new ButtonGroup();
		group.add(openButton);
		group.add(saveButton);
		final JPanel resultPanel = new JPanel();
		resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.Y_AXIS));
		resultPanel.add(openButton);
		resultPanel.add(saveButton);
		panel.addComponentGroup("", resultPanel);
		// The log box is only placed when the model can make a log, but it is wired to the
		// listener either way; commit only reads it in that case.
		if (model.canMakeLog()) {
			final JPanel logPanel = new JPanel();
			logPanel.setLayout(new BoxLayout(logPanel, BoxLayout.Y_AXIS));
			logPanel.add(logBox);
			panel.addComponentGroup("", logPanel);
		}
		warningLabel.setForeground(Color.RED);
		panel.addSingleComponent(warningLabel);
		final ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				commit();
			}
		};
		openButton.addActionListener(listener);
		saveButton.addActionListener(listener);
		logBox.addActionListener(listener);
	}

	/**
	 * Shows a warning; null or an empty text removes it.
	 */
	public void showWarning(final String warning) {
		// A single space keeps the label's height, so the layout does not shift when a warning
		// appears or goes away.
		warningLabel.setText(warning == null || warning.length() == 0 ? " " : warning);
	}

	@Override
	public boolean commit() {
		final boolean open = openButton.isSelected();
		// Open maps to save mode 0 and save to mode 1. The model is only written when either value
		// differs, so a click that changes nothing never reaches the setters.
		if (model.openResults() != open || model.getSaveMode() != (open ? 0 : 1)) {
			model.setOpenResults(open);
			model.setSaveMode(open ? 0 : 1);
		}
		if (model.canMakeLog() && model.makeLog() != logBox.isSelected()) {
			model.setMakeLog(logBox.isSelected());
		}
		return true;
	}

	@Override
	public void updateUI() {
		// Only the save mode decides which button is selected; the model's openResults flag is not
		// read here.
		final boolean open = model.getSaveMode() == 0;
		openButton.setSelected(open);
		saveButton.setSelected(!open);
		logBox.setSelected(model.makeLog());
	}

	@Override
	public JComponent getUI() {
		return panel;
	}
}
