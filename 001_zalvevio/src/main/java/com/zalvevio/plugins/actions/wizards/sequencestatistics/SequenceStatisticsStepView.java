/*
 * Builds and runs one wizard step where the user chooses per-sequence or comparative statistics
 * and, for protein input, an optional background distribution. It reads and writes these settings
 * on a SequenceStatisticsAlgorithm2 taken from the step's model. The constructor builds the Swing
 * controls through initUI, and updateUI copies the algorithm's stored settings into them. commit
 * writes the user's choices back to the algorithm. The shared static mode field picks which
 * branches run; with mode 0 every control is created, wired and laid out in two labelled groups.
 */
package com.zalvevio.plugins.actions.wizards.sequencestatistics;

import com.zalvevio.api.clc.algorithms.report.AminoAcidBackgroundDistributions;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.plugins.algorithms.SequenceStatisticsAlgorithm2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class SequenceStatisticsStepView extends ClcWizardStepView {

	/**
	 * Stays null until initUI finishes; initUI returns early once it is set, and commit treats
	 * null as nothing to save.
	 */
	private ClcWizardStepLayout parameterPanel = null;
	private JCheckBox useBackgroundDist;
	private JComboBox backgroundDistList;
	private JLabel distLabel;
	private JRadioButton individualButton;
	private JRadioButton comparativeButton;
	/**
	 * Static, so one value is shared by every instance; initUI and updateUI read it on entry, and
	 * the check-box listener added in updateUI increments it when
	 * AbstractDrawingNode.opaqueCounter is non-zero.
	 */
	public static int mode;

	public SequenceStatisticsStepView(ClcWizardStepModel newModel) {
		super(newModel);
		initUI();
	}

	private void initUI() {

		int mode = SequenceStatisticsStepView.mode;
		SequenceStatisticsStepView view = this;
		if (mode == 0) {
			if (parameterPanel != null)
				return;
			useBackgroundDist = new JCheckBox(TEXTS[3]);
			useBackgroundDist.setToolTipText(TEXTS[0]);
			distLabel = new JLabel(TEXTS[6]);
			// Combo entries are these names in the order returned; updateUI later selects the one
			// equal to the stored distribution name.
			String backgrounds[] = AminoAcidBackgroundDistributions.getDistributionNames();
			backgroundDistList = new JComboBox(backgrounds);
			distLabel.setLabelFor(backgroundDistList);
			view = this;
		}
		backgroundState: {
			if (mode == 0) {
				// Background controls are enabled only for protein input; for any other input the
				// steps below disable all three.
				if (view.getAlgorithm().useProteinSequences()) {
					useBackgroundDist.setEnabled(true);
					backgroundDistList.setEnabled(true);
					distLabel.setEnabled(true);
					// Keeps the list and its label enabled only while the check box is ticked.
					useBackgroundDist.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent event) {

							backgroundDistList.setEnabled(useBackgroundDist.isSelected());
							distLabel.setEnabled(useBackgroundDist.isSelected());
						}

					});
					// The listener fires only on later changes, so the current check-box state is
					// applied once here.
					backgroundDistList.setEnabled(useBackgroundDist.isSelected());
					distLabel.setEnabled(useBackgroundDist.isSelected());
					// Leaves the labelled block so the disabling steps below are skipped for
					// protein input.
					if (mode == 0)
						break backgroundState;
				}
				useBackgroundDist.setEnabled(false);
				backgroundDistList.setEnabled(false);
				view = this;
			}
			view.distLabel.setEnabled(false);
		}
		individualButton = new JRadioButton(TEXTS[2]);
		individualButton.setToolTipText(TEXTS[4]);
		comparativeButton = new JRadioButton(TEXTS[5]);
		comparativeButton.setToolTipText(TEXTS[8]);
		// The group makes the two buttons mutually exclusive, so commit only needs to store
		// individualButton's state.
		ButtonGroup group = new ButtonGroup();
		group.add(individualButton);
		group.add(comparativeButton);
		parameterPanel = new ClcWizardStepLayout();
		StandardLayout analyseSettings = new StandardLayout();
		StandardLayout backgroundSettings = new StandardLayout();
		analyseSettings.addComp(individualButton);
		analyseSettings.addComp(comparativeButton);
		backgroundSettings.addComp(useBackgroundDist);
		backgroundSettings.addComps(distLabel, backgroundDistList);
		// The analysis choice is added first, so it sits above the background settings.
		parameterPanel.addComponentGroup(TEXTS[7], analyseSettings);
		parameterPanel.addComponentGroup(TEXTS[1], backgroundSettings);
		return;
	}

	/**
	 * Returns true on every path; in mode 0 nothing is written if initUI has not built the panel.
	 */
	public boolean commit() {

		SequenceStatisticsStepView view = this;
		if (mode == 0) {
			if (parameterPanel == null)
				return true;
			getAlgorithm().setBackgroundDistUse(useBackgroundDist.isSelected());
			// Stores the displayed name string, not an index, so it must match an entry of
			// getDistributionNames to be reselected by updateUI.
			getAlgorithm().setBackgroundDist((String) backgroundDistList.getSelectedItem());
			view = this;
		}
		view.getAlgorithm().setIndividualStats(individualButton.isSelected());
		return true;
	}

	/**
	 * Expects initUI to have created the controls, since they are dereferenced here without null
	 * checks.
	 */
	public void updateUI() {

		int mode = SequenceStatisticsStepView.mode;
		useBackgroundDist.setSelected(getAlgorithm().getBackgroundDistUse());
		SequenceStatisticsStepView view;
		boolean condition;
		int i = 0;
		selection: {
			statsChoice: {
				// In mode 0 this scans every entry and selects each one equal to the stored name,
				// so with duplicates the last match wins; if none matches, the selection is left
				// as it was.
				do {
					if (i >= backgroundDistList.getItemCount())
						break;
					if (mode == 0) {
						condition = backgroundDistList.getItemAt(i).equals(getAlgorithm().getBackgroundDist());
						if (condition)
							backgroundDistList.setSelectedIndex(i);
					} else {
						backgroundDistList.setSelectedIndex(i);
					}
					i++;
					if (mode != 0) {
						AbstractDrawingNode.opaqueCounter++;
						break;
					}
				} while (true);
				view = this;
				if (mode != 0)
					break statsChoice;
				// A single selected sequence cannot be compared, so individual statistics are
				// forced and the comparative button is disabled.
				condition = view.getAlgorithm().multipleSeqSelected();
				if (!condition) {
					individualButton.setSelected(true);
					comparativeButton.setEnabled(false);
					if (mode == 0)
						break selection;
				}
				// With several sequences, comparative is allowed again and the stored choice is
				// restored.
				comparativeButton.setEnabled(true);
				individualButton.setSelected(getAlgorithm().getIndividualStatsUse());
				view = this;
			}
			// In mode 0 this is reached only from the multiple-sequence path; comparative gets the
			// negation of the stored flag, matching individualButton.
			JRadioButton button = view.comparativeButton;
			condition = getAlgorithm().getIndividualStatsUse();
			if (mode == 0) {
				condition = !condition;
			}
			button.setSelected(condition);
		}
		view = this;
		if (mode == 0) {
			// Same enabling rule as in initUI: only protein input enables the background controls.
			if (view.getAlgorithm().useProteinSequences()) {
				useBackgroundDist.setEnabled(true);
				backgroundDistList.setEnabled(true);
				distLabel.setEnabled(true);
				useBackgroundDist.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent event) {

						int mode = SequenceStatisticsStepView.mode;
						backgroundDistList.setEnabled(useBackgroundDist.isSelected());
						distLabel.setEnabled(useBackgroundDist.isSelected());
						if (AbstractDrawingNode.opaqueCounter != 0) {
							mode++;
							SequenceStatisticsStepView.mode = mode;
						}
					}

				});
				backgroundDistList.setEnabled(useBackgroundDist.isSelected());
				distLabel.setEnabled(useBackgroundDist.isSelected());
				if (mode == 0)
					return;
			}
			useBackgroundDist.setEnabled(false);
			backgroundDistList.setEnabled(false);
			view = this;
		}
		view.distLabel.setEnabled(false);
		return;
	}

	/**
	 * Null until initUI has built the panel.
	 */
	public JComponent getUI() {

		return parameterPanel;
	}

	/**
	 * Assumes the model is an AlgorithmWizardStepModel holding a SequenceStatisticsAlgorithm2;
	 * anything else throws ClassCastException.
	 */
	private SequenceStatisticsAlgorithm2 getAlgorithm() {

		return (SequenceStatisticsAlgorithm2) ((AlgorithmWizardStepModel) getModel()).getAlgorithm();
	}

	/**
	 * Nine UI strings for labels, tooltips and group titles, looked up by position and built once
	 * by the static block.
	 */
	private static final String TEXTS[];

	// Decodes the obfuscated string constants.
	static {
		// Each character is XORed with one of five keys picked by its position mod 5, so the key
		// sequence repeats every five characters.
		String decoded[] = new String[9];
		String encoded[] = { "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char chars[] = encoded[index].toCharArray();
			int length = chars.length;
			int pos = 0;
			// The length check keeps the do-while from indexing into a zero-length entry.
			if (chars.length > 0) do {
				char key;
				switch (pos % 5) {
				case 0:
					key = 'o';
					break;

				case 1:
					key = '!';
					break;

				case 2:
					key = '\013';
					break;

				case 3:
					key = 'G';
					break;

				default:
					key = 'v';
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < length);
			// Interned so equal texts share one instance.
			decoded[index] = new String(chars).intern();
		}
		TEXTS = decoded;
	}
}
