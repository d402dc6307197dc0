/*
 * Registers in the nucleotide analysis action group when it is initialised and creates the open
 * reading frame algorithm from the algorithm facade. Any mix of single nucleotide sequences and
 * nucleotide sequence lists may be selected; the action adds no check beyond their class.
 */
package com.zalvevio.wb.actions.orf;

import com.zalvevio.api.base.algo.AlgoFacade;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.free.actions.publickeys.PublicActionGroupKeys;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.wb.actions.AlgoActionFacade;

/**
 * Finds the open reading frames of nucleotide sequences.
 */
public class OpenReadingFramesAction extends AlgoAction {

	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getClassKey() {
		return AlgoActionFacade.OPEN_READING_FRAMES_KEY;
	}

	@Override
	protected void initInner() {
		// Registration happens in initInner, with the group looked up by its public key through
		// the manager.
		getManager().getActionManager().findActionGroup(PublicActionGroupKeys.NUCLEOTIDE_ANALYSIS_ACTIONGROUP_KEY).addAction(this);
	}

	@Override
	public Algo createAlgo() {
		return AlgoFacade.getInstance().getOpenReadingFramesAlgo(getManager());
	}

	@Override
	public MultiSelectRestrictor createRestrictor(WarningReceptor warningReceptor) {
		// Both single nucleotide sequences and lists of them pass this restrictor; no warning is
		// ever raised here.
		return new MultiSelectClassRestrictor(new Class[]{NucleotideSequence.class, NucleotideSequenceList.class}, "");
	}

	@Override
	protected String getHelpPropertyID() {
		return "orf";
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon("orf");
	}
}
