/*
 * Backs a wizard step for moving cutters between two SequenceCutterListTableModel instances, with
 * ModifyCutterListStepView as its UI. The view reports chosen rows as model indices; addCutter
 * copies the source cutter at an index into the target and removeCutters passes index arrays
 * straight to the target. The step only becomes committable after the wizard calls stepEntered,
 * and getView builds its view lazily.
 */
package com.zalvevio.plugins.actions.wizards.modifyenzymelist;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterListTableModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.HashMap;

public class ModifyCutterListStepModel extends ClcWizardStepModel {

	private SequenceCutterListTableModel sourceTableModel = null;
	private SequenceCutterListTableModel targetTableModel = null;
	private ModifyCutterListStepView view = null;
	/**
	 * Set by stepEntered and never cleared, so isCommitable reports false until the step has been
	 * shown once.
	 */
	private boolean entered = false;
	private static final String lookupStrings;

	// Decodes the description string
	static {
		// Same scheme as the panel step but with keys 13, 24, 15, 105 and 22 cycling by position
		// modulo 5; it runs once at class load, before any constructor.
		char[] chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 22;
			}
			chars[pos] = (char)(chars[pos] ^ key);
		}
		lookupStrings = new String(chars).intern();
	}

	public ModifyCutterListStepModel(SequenceCutterListTableModel sourceModel, SequenceCutterListTableModel targetModel) {
		this.targetTableModel = targetModel;
		this.sourceTableModel = sourceModel;
	}

	public void loadModel(HashMap model) {
	}

	public HashMap saveModel() {
		return null;
	}

	@Override
	public boolean isCommitable() {
		return this.entered;
	}

	@Override
	public String getUniqueStepID() {
		return null;
	}

	public String getDescription() {
		return lookupStrings;
	}

	@Override
	public ClcWizardStepView getView() {
		// With traceEnabled false, the view is created on the first call and cached in the field
		// for reuse.
		ModifyCutterListStepView current = this.view;
		if (!ModifyCutterListStepView.traceEnabled) {
			if (current == null) {
				this.view = new ModifyCutterListStepView(this);
			}
			current = this.view;
		}
		return current;
	}

	@Override
	public void stepEntered() {
		this.entered = true;
	}

	@Override
	public ClcWizardStepModel next() {
		return null;
	}

	public SequenceCutterListTableModel getSourceModel() {
		return this.sourceTableModel;
	}

	public void removeCutters(int[] selected) {
		this.targetTableModel.removeCutter(selected);
	}

	/**
	 * index is a position in the unsorted source model, so callers must convert sorted view rows
	 * first.
	 */
	public SequenceCutter getCutter(int index) {
		return this.getSourceModel().getCutter(index);
	}

	public SequenceCutterListTableModel getTargetModel() {
		return this.targetTableModel;
	}

	public void addCutter(int index) {
		this.targetTableModel.addCutter(this.getCutter(index));
	}
}
