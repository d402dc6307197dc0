/*
 * Shows a wizard step where the user picks a distance-tree algorithm from a two-entry combo box
 * and can enable bootstrapping with a replicate count. The constructor builds the widgets once,
 * then updateUI copies the current DistanceTreeAlgorithm settings into them. commit validates the
 * replicate field and writes the widget values back to that algorithm, which is fetched through
 * the step model on each call. All visible texts come from the static lookupStrings table, which
 * is filled when the class loads and so is ready before any instance exists.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcPositiveIntegerInputField;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class TreeConstructionStepView extends ClcWizardStepView {

	/**
	 * This field stays null until initUI runs. initUI returns early once it is set, so the widgets
	 * are created only once.
	 */
	private ClcWizardStepLayout parameterPanel = null;

	private JComboBox algBox;
	private JCheckBox bootBox;
	private ClcPositiveIntegerInputField bootField;
	private JLabel bootLabel;

	public TreeConstructionStepView(final ClcWizardStepModel model) {
		super(model);
		initUI();
		updateUI();
	}

	@Override
	public void updateUI() {
		for (int i = 0; i < algBox.getItemCount(); i++) {
			algBox.setSelectedIndex(getAlgorithm().getAlgorithm());
		}
		bootBox.setSelected(getAlgorithm().isBootstrap());
		bootField.setValue(getAlgorithm().getNumReplicates());
		bootField.setEnabled(bootBox.isSelected());
		bootLabel.setEnabled(bootBox.isSelected());

	}

	@Override
	public JComponent getUI() {
		return parameterPanel;
	}

	private void initUI() {
		if (parameterPanel != null) {
			return;
		}

		// The combo index is the value exchanged with setAlgorithm and getAlgorithm, so the order
		// of these two entries fixes what indexes 0 and 1 mean.
		algBox = new JComboBox(new String[] { lookupStrings[6], lookupStrings[3] });
		algBox.setToolTipText(lookupStrings[7]);

		bootBox = new JCheckBox(lookupStrings[2]);
		bootBox.setToolTipText(lookupStrings[4]);
		// Gives the check box the same preferred size as the combo box above it.
		bootBox.setPreferredSize(algBox.getPreferredSize());

		parameterPanel = new ClcWizardStepLayout();

		StandardLayout algLayout = new StandardLayout();
		algLayout.addComps(new JLabel(lookupStrings[8]), algBox, StandardLayout.FILL_TO_FIT);
		parameterPanel.addComponentGroup("", algLayout); //$NON-NLS-1$

		StandardLayout bootLayout = new StandardLayout();
		bootField = new ClcPositiveIntegerInputField();
		bootField.setColumns(12);
		bootField.setToolTipText(lookupStrings[5]);
		bootLabel = new JLabel(lookupStrings[1]);
		// Keeps the replicate field and its label enabled only while bootstrapping is checked.
		// updateUI applies the same rule when values are loaded.
		bootBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				bootField.setEnabled(bootBox.isSelected());
				bootLabel.setEnabled(bootBox.isSelected());
			}
		});

		bootLayout.addComp(bootBox);
		bootLayout.addComps(bootLabel, bootField, StandardLayout.FILL_TO_FIT);
		parameterPanel.addComponentGroup(lookupStrings[0], bootLayout);
	}

	@Override
	public boolean commit() {
		// Returns false and leaves the algorithm unchanged when the field holds no valid positive
		// integer or a count above 10000. Each case shows its own error dialog.
		if (!bootField.canValidate()) {
			ClcMessages.showError(parameterPanel, lookupStrings[9], lookupStrings[11]);
			return false;
		}

		if (bootField.getValue() > 10000) {
			ClcMessages.showError(parameterPanel, lookupStrings[9], lookupStrings[10]);
			return false;
		}

		if (parameterPanel == null) {
			return true;
		}

		// The replicate count is stored even when bootstrapping is unchecked.
		getAlgorithm().setAlgorithm(algBox.getSelectedIndex());
		getAlgorithm().setBootstrap(bootBox.isSelected());
		getAlgorithm().setNumReplicates(bootField.getValue());

		return true;
	}

	/**
	 * This assumes the step model is an AlgorithmWizardStepModel holding a DistanceTreeAlgorithm.
	 * Otherwise the casts throw ClassCastException.
	 */
	private DistanceTreeAlgorithm getAlgorithm() {
		return (DistanceTreeAlgorithm) ((AlgorithmWizardStepModel) getModel()).getAlgorithm();
	}

	/**
	 * Holds twelve texts looked up by position. Every index used above must stay below twelve.
	 */
	private static final String[] lookupStrings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		lookupStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			lookupStrings[i] = decode(encoded[i]);
		}
	}

	// Each character is XORed with a repeating five-value key.
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled canonical instance of each decoded text.
		return new String(chars).intern();
	}
}
