/*
 * Builds the save step for algorithms that can create or modify objects. The base class sets up
 * its controls first, then this adds one check box per creation description and one per
 * modification description read from the model. Each box writes its state straight back into the
 * model by index when clicked, and updateUI copies the model's flags back into the boxes.
 */
package com.zalvevio.api.free.algorithms.framework;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *	The save step view of algorithms that may create objects or modify their input: one check box for each
 *	kind of object the algorithm can create and for each modification it can make.
 */
final class AddFeaturesAlgorithmSaveWizardStepView extends AlgorithmSaveWizardStepView {

	/**
	 * Kept with the narrower type so the listeners and updateUI can reach the creation and
	 * modification flags, which the base class's model field does not expose.
	 */
	private final AddFeaturesAlgorithmSaveWizardStepModel featuresModel;
	private final JCheckBox[] createBoxes;
	private final JCheckBox[] modifyBoxes;

	AddFeaturesAlgorithmSaveWizardStepView(final AddFeaturesAlgorithmSaveWizardStepModel model) {
		super(model);
		this.featuresModel = model;
		final JPanel outputPanel = new JPanel();
		outputPanel.setLayout(new BoxLayout(outputPanel, BoxLayout.Y_AXIS));

		final String[] creations = model.getCreationDescriptions();
		createBoxes = new JCheckBox[creations.length];
		for (int i = 0; i < creations.length; i++) {
			// A final copy of the loop variable for the anonymous listener, so box i always writes
			// flag i.
			final int index = i;
			createBoxes[i] = new JCheckBox(creations[i]);
			createBoxes[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					featuresModel.setWillCreateObject(index, createBoxes[index].isSelected());
				}
			});
			outputPanel.add(createBoxes[i]);
		}

		final String[] modifications = model.getModificationDescriptions();
		modifyBoxes = new JCheckBox[modifications.length];
		for (int i = 0; i < modifications.length; i++) {
			final int index = i;
			modifyBoxes[i] = new JCheckBox(modifications[i]);
			modifyBoxes[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					featuresModel.setWillModifyObject(index, modifyBoxes[index].isSelected());
				}
			});
			outputPanel.add(modifyBoxes[i]);
		}
		// When there is no description at all, the empty panel is left out of the layout.
		if (creations.length + modifications.length > 0) {
			panel.addComponentGroupAbove("", outputPanel);
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();
		final boolean[] create = featuresModel.getWillCreateObjects();
		// Both lengths bound the loop, so a flag array that differs in size from the boxes leaves
		// the extra entries alone instead of throwing.
		for (int i = 0; i < createBoxes.length && i < create.length; i++) {
			createBoxes[i].setSelected(create[i]);
		}
		final boolean[] modify = featuresModel.getWillModifyObjects();
		for (int i = 0; i < modifyBoxes.length && i < modify.length; i++) {
			modifyBoxes[i].setSelected(modify[i]);
		}
	}
}
