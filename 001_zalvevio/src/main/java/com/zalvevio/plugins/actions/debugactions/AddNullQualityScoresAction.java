/*
 * Debug menu action that swaps the quality scores on selected sequence data for a fresh
 * QualityScores built from null. It is offered only when exactly one object type is selected and
 * that type is a sequence, sequence list or sequence cluster. init registers it in the debug top
 * group and keeps the manager. execute then takes the first current object and makes its changes
 * between that object's startEventBlock and endEventBlock. Lists and clusters are reset for at
 * most their first ten sequences.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

public class AddNullQualityScoresAction extends ClcAction {

	private static final long serialVersionUID = 1990707495849462688L;
	/**
	 * Set in init so that execute can reach the workspace's current objects; it is null until init
	 * has run.
	 */
	private WorkbenchManager workbenchManager;

	// Text literals are stored XOR-masked and unmasked once at class load.
	private static final String[] TEXTS = {decode(""), decode("")};

	/**
	 * XORs character i with key[i % 5], cycling through the five values, and interns the result;
	 * XOR is its own inverse, so the same loop both masks and unmasks.
	 */
	private static String decode(String masked) {
		final int[] key = {115, 124, 91, 114, 17};
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean appliesTo(Class<?>[] types) {
		// Only a single non-null type is accepted: a null array, an empty or multi-element array,
		// or a null entry returns false before any isAssignableFrom check.
		if(types == null) return false;
		if(types.length != 1) return false;
		if(types[0] == null) return false;
		if(SequenceCluster.class.isAssignableFrom(types[0])) return true;
		if(Sequence.class.isAssignableFrom(types[0])) return true;
		if(SequenceList.class.isAssignableFrom(types[0])) return true;
		return false;
	}

	@Override
	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		this.workbenchManager = workbenchManager;
		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public String getName() {
		return TEXTS[1];
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return TEXTS[0];
	}

	@Override
	public int getPreferredMenuLocation() {
		return 10;
	}

	protected void execute(ActionEvent event) throws Exception {
		// Only the first current object is read; appliesTo is what restricts the selection to one
		// sequence, list or cluster type.
		ClcObject object = workbenchManager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects()[0];
		if(object instanceof Sequence){
			Sequence sequence = (Sequence)object;
			sequence.startEventBlock();
			resetQualityScores(sequence);
			sequence.endEventBlock();
		}else if(object instanceof SequenceList){
			SequenceList list = (SequenceList)object;
			list.startEventBlock();
			// n is capped at ten, so a list of 25 sequences resets indices 0 to 9, while a list of
			// 3 resets all three.
			for (int i = 0, n = Math.min(10, list.size()); i < n; i++) {
				resetQualityScores(list.getSequence(i));
			}
			list.endEventBlock();
		}else{
			// Any object that is neither a Sequence nor a SequenceList takes this branch; the
			// reset goes to each match's basic sequence, again for at most ten matches.
			SequenceCluster cluster = (SequenceCluster)object;
			cluster.startEventBlock();
			for (int i = 0, n = Math.min(10, cluster.getMatchCount()); i < n; i++) {
				resetQualityScores(cluster.getMatch(i).getBasicSequence());
			}
			cluster.endEventBlock();
		}
	}

	/**
	 * Existing scores are removed first and then a new QualityScores built from null is attached;
	 * the BasicSequence is cast to Sequence for addQualityScores.
	 */
	private void resetQualityScores(BasicSequence seq) {
		TraceDataTools.removeQualityScores(seq);
		TraceDataTools.addQualityScores((Sequence) seq, new QualityScores(null));
	}

	public boolean isInToolBar() {
		return false;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}
}
