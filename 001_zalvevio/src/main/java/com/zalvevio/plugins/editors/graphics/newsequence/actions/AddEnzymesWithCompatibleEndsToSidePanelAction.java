/*
 * Offers enzymes whose ends are compatible with the clicked restriction site's cutter and adds the
 * chosen ones to the cutters the info provider already holds. setContext disables the action when
 * the cutter database lists no compatible cutters. execute builds a step model from that list,
 * shows it in a single-step wizard, and merges the user's picks with the provider's current set.
 * Wizard step states are kept in stepStates between runs and are saved and restored through
 * getUserState and setUserState.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.util.bioinformatics.restriction.SequenceCutterDB;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.plugins.actions.RestrictionSitesStepModel;
import com.zalvevio.plugins.actions.RestrictionSitesStepView1;
import com.zalvevio.plugins.actions.wizards.restrictionsites.SequenceEditorWizardModel;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AddEnzymesWithCompatibleEndsToSidePanelAction extends AbstractSequenceCutterAction implements UserSettingsStateable {
	private static final long serialVersionUID = 2043532540897504370L;

	public final static String PLUGIN_GROUP = decode("");

	/**
	 * Null until a run ends with chosen cutters and an info provider present. Later runs hand it
	 * back to the wizard model, and it is the only value stored in the user state.
	 */
	private HashMap<?, ?> stepStates = null;

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	/**
	 Restores a string stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void setContext(SequenceTypeEditor edito, RestrictionSiteInfoProvider provider, RestrictionSite hit) {
		super.setContext(edito, provider, hit);

		// The compatible list is looked up here only to enable or disable the action; execute
		// looks it up again for the wizard.
		List cutters = SequenceCutterDB.getCompatibleCutters(hit.cutter);
		if (cutters.isEmpty()) {
			putValue(STRINGS[6], STRINGS[7]);
			setEnabled(false);
		} else {
			putValue(STRINGS[6], null);
			setEnabled(true);
		}
	}

	protected void execute(ActionEvent event) throws Exception {

		RestrictionSitesStepModel stepModel = new RestrictionSitesStepModel(manager, null, null, 6);
		stepModel.setView(new RestrictionSitesStepView1(stepModel));
		List cutters = SequenceCutterDB.getCompatibleCutters(site.cutter);
		stepModel.setOriginalList(new SequenceCutterList(cutters));
		stepModel.setCutter(site.cutter);

		SequenceEditorWizardModel wizardModel = new SequenceEditorWizardModel(manager, null, stepModel, STRINGS[3] + site.cutter.getName(), STRINGS[2]);
		if (stepStates != null) {
			wizardModel.setStepStates(stepStates);
		}

		ClcWizardDialog dlg = new ClcWizardDialog(getManager().getMainFrame(), wizardModel);
		dlg.setSize(850, 530);
		dlg.setSingleStep(true);
		dlg.setVisible(true);

		// The step model is read after setVisible returns. With no cutter list, the run ends
		// without saving step states or changing the provider.
		if (stepModel.getCutters() == null) {
			return;
		}

		if (this.infoProvider == null) {
			return;
		}
		stepStates = wizardModel.getStepStates();

		// The HashSet merges old and new cutters without duplicates: provider cutters A and B plus
		// chosen B and C give A, B and C, in no set order.
		Set oldAndNewCutters = new HashSet(Arrays.asList(this.infoProvider.getCutters()));
		Iterator i = stepModel.getCutters().getCutters().iterator();
		while (i.hasNext()) {
			SequenceCutter cutter = (SequenceCutter) i.next();
			if (!oldAndNewCutters.contains(cutter)) {
				oldAndNewCutters.add(cutter);
			}
		}
		SequenceCutter[] cutters2 = new SequenceCutter[oldAndNewCutters.size()];
		oldAndNewCutters.toArray(cutters2);
		this.infoProvider.setCutters(cutters2, true);
	}

	@Override
	public int getPreferredMenuLocation() {
		return 15;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getName() {
		return STRINGS[5];
	}

	/**
	 Returns true since a wizard is opened.
	 */
	public boolean invokesDialog() {
		return true;
	}

	@Override
	public ClcIcon createIcon() {
		return new DefaultClcIcon(STRINGS[8]);
	}

	@Override
	public String getClassKey() {
		return STRINGS[4];
	}

	public String getLabelText() {
		return STRINGS[0];
	}

	@Override
	public Serializable getUserState() {
		HashMap state = new HashMap();
		state.put(STRINGS[1], stepStates);
		return state;
	}

	@Override
	public void setUserState(Serializable serializable) {
		// A null or non-HashMap state is ignored and stepStates keeps its value; a map without the
		// key STRINGS[1] sets stepStates to null.
		if (!(serializable instanceof HashMap)) {
			return;
		}
		HashMap newSettings = (HashMap) serializable;
		if (newSettings != null) {
			stepStates = (HashMap) newSettings.get(STRINGS[1]);
		}
	}
}
