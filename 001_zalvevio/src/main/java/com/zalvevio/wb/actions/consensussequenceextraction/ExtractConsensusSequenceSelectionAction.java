/*
 * Lets an assembly (sequence cluster) editor run ExtractConsensusSequenceAlgo on its cluster. The
 * two setContext overloads record the cluster (and, for the feature overload, the selected
 * region), switch the action on or off, and store a status value under the key strings[3].
 * getInputObjectsFromAction then hands the recorded cluster to the algorithm. The wizard steps,
 * name and icon come from ExtractConsensusSequenceWizardHelper, so a setContext call must come
 * before the action runs, or the input holds a stale or null cluster.
 */
package com.zalvevio.wb.actions.consensussequenceextraction;

import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterNameActionGroup;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.SequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.SequenceTypeNameAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.actions.publickeys.PublicActionGroupKeys;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensus;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.base.algo.consensussequenceextraction.ExtractConsensusSequenceAlgo;
import com.zalvevio.plugins.editors.graphics.sequencecluster.FreeAssemblyEditor;

public class ExtractConsensusSequenceSelectionAction extends AlgoAction
		implements SequenceTypeFeatureAction, SequenceTypeNameAction {

    /**
     * Nine entries filled by the static block; strings[3] is the value key used in both setContext
     * methods, and the other entries are the values stored under it.
     */
    private static final String[] strings;

	private static final long serialVersionUID = -2015257660474483844L;

	public static final String classKey;

	public static final String PLUGIN_GROUP;

	/**
	 * The helper is declared abstract, so an empty anonymous subclass is the way to get an
	 * instance of it.
	 */
	private ExtractConsensusSequenceWizardHelper wizardSupport = new ExtractConsensusSequenceWizardHelper() {
	};

	/**
	 * Written by either setContext overload and read by getInputObjectsFromAction; it stays null
	 * until an editor that supplies a cluster has been seen.
	 */
	private SequenceCluster cluster;
	/**
	 * Recorded only by the feature overload of setContext, from the sequence's current selection.
	 */
	private Region region;

	public ExtractConsensusSequenceSelectionAction() {
		super();
	}

	public MultiSelectRestrictor createRestrictor(WarningReceptor receptor) {
		return null;
	}

	protected ClcObject[] getInputObjectsFromAction() {
		return new ClcObject[]{cluster};
	}

	public Algo createAlgo() {
		return new ExtractConsensusSequenceAlgo(getManager());
	}

	public String getClassKey() {
		return classKey;
	}

	public String getName() {
		return wizardSupport.getName();
	}

	public int getPreferredMenuLocation() {
		return 21;
	}

	/**
	 * The same instance goes into both the cluster selection group and the name group, so it is
	 * offered from both places.
	 */
	protected void addToActionGroup() {
		manager.getActionManager().findActionGroup(
				PublicActionGroupKeys.SEQUENCE_CLUSTER_SELECTION_ACTIONGROUP_KEY)
				.addAction(this);
		manager.getActionManager().findActionGroup(SequenceClusterNameActionGroup.ID).addAction(
				this);
	}

	public ClcWizardStepModel getFirstStep(AlgoParameters parameters,
			ClcWizardStepModel nextStep) {
		return wizardSupport.createWizardFirstStep(parameters, nextStep);
	}

	protected AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(
			AlgoParameters parameters) {
		return wizardSupport.createSaveStep(parameters);
	}

	protected ClcIcon createIcon() {
		return ExtractConsensusSequenceWizardHelper.createIcon();
	}

	/**
	 * Starts disabled and enables only when seq is, by identity, the consensus sequence of an
	 * assembly editor. The main sequence gets strings[6], and a non-assembly editor gets
	 * strings[5].
	 */
	public void setContext(SequenceTypeEditor editor, Sequence seq) {
		setEnabled(false);
		if (editor instanceof FreeAssemblyEditor) {
			// The cluster is stored before any check, so it is kept even when the action ends up
			// disabled.
			cluster = ((FreeAssemblyEditor) editor).getCluster();
			SequenceClusterConsensus consensus = cluster.getConsensus();
            if (consensus != null) {
            	if (seq == consensus.getSequence()) {
            		putValue(strings[3], strings[7]);
            		setEnabled(true);
            		// Returning here skips the fallback below, so an enabled action keeps
            		// strings[7].
            		return;
            	}
            	if (seq == cluster.getMainSequence()) {
            		putValue(strings[3], strings[6]);
            	}
            }
		} else {
			putValue(strings[3], strings[5]);
		}
		// This fallback replaces only an existing empty-string value with strings[5]; a null or
		// non-empty value set by an earlier call is left as it is.
		if (!isEnabled()) {
			Object value = getValue(strings[3]);
			if (value == null) {
				return;
			}
			if (!value.equals("")) {
				return;
			}
			putValue(strings[3], strings[5]);
		}
	}

	/**
	 * Checks the selection in order. A missing or zero-size region gives strings[2], and a
	 * multi-interval region gives strings[4]. A single interval on the consensus gives strings[1]
	 * and stays disabled. On the main sequence the value is cleared to null and the action is
	 * enabled; any other sequence is disabled and its value left unchanged.
	 */
	public void setContext(SequenceTypeEditor editor, Sequence seq,
			FeatureInfo info) {
		// Only the first editing object is checked, so the editor must return at least one.
		ClcObject obj = editor.getEditingObjects(false)[0];
		if (!(obj instanceof SequenceCluster)) {
			setEnabled(false);
			// Returning here leaves cluster and region as set by the previous call.
			return;
		}
		cluster = (SequenceCluster)obj;

		region = seq.getSelection().getRegion();
		if (region != null && region.getSize() != 0) {
		    if (region.isSingleInterval()) {
		        SequenceCluster c = cluster;
		        if (c.getConsensus() != null && c.getConsensus().getSequence() == seq) {
                    putValue(strings[3], strings[1]);
                    setEnabled(false);
                    return;
                } else if (cluster.getMainSequence() == seq) {
                    // A transient annotation keyed by strings[0] is added over the region each
                    // time this branch runs.
                    cluster.addTransientAnnotation(strings[0], region);
                    putValue(strings[3], null);
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
            } else {
                putValue(strings[3], strings[4]);
                setEnabled(false);
            }
        } else {
            putValue(strings[3], strings[2]);
            setEnabled(false);
        }
    }

	public void cleanup() {

	}

    // Decodes the string table and the string constants
    static {
        // Starting with which at 8, the first two passes yield classKey and PLUGIN_GROUP. The
        // third pass has which at -1, so it falls to default and writes table[0]. Cases 0 to 6
        // then write table[1] to table[7], and case 7 writes table[8] and leaves the loop, for
        // eleven passes in all.
        String[] table = new String[9];
        String[] t = table;
        int i = 0;
        String s = "";
        int which = 8;
        String decodedClassKey = null;
        String decodedPluginGroup = null;
        decode:
        do {
            String key = s;
            char[] cv = key.toCharArray();
            int codeIndex = 0;
            int codeLen = cv.length;
            if (codeLen == 1)
                codeLen = 0 + 1;
            // Each char is XORed with a mask chosen by its position modulo 5; for example, index 7
            // gives 7 % 5 = 2, so mask 0x4c.
            for (; codeLen - codeIndex > 0; codeIndex++) {
                int code = codeIndex % 5;
                int mask = 0;
                switch (code) {
                    case 0: mask = 0x39; break;
                    case 1: mask = 0x60; break;
                    case 2: mask = 0x4c; break;
                    case 3: mask = 0x25; break;
                    default: mask = 0xc; break;
                }
                cv[codeIndex] = (char)(cv[codeIndex] ^ mask);
            }
            // Interning makes equal results share one String instance.
            key = new String(cv).intern();
            switch (which) {

                case 0: 
                    t[i] = key;
                    t = table;
                    i = 2;
                    s = "";
                    which = 1;
                    break;
                case 1: 
                    t[i] = key;
                    t = table;
                    i = 3;
                    s = "";
                    which = 2;
                    break;
                case 2: 
                    t[i] = key;
                    t = table;
                    i = 4;
                    s = "";
                    which = 3;
                    break;
                case 3: 
                    t[i] = key;
                    t = table;
                    i = 5;
                    s = "";
                    which = 4;
                    break;
                case 4: 
                    t[i] = key;
                    t = table;
                    i = 6;
                    s = "";
                    which = 5;
                    break;
                case 5: 
                    t[i] = key;
                    t = table;
                    i = 7;
                    s = "";
                    which = 6;
                    break;
                case 6: 
                    t[i] = key;
                    t = table;
                    i = 8;
                    s = "";
                    which = 7;
                    break;
                case 7: 
                    t[i] = key;
                    break decode;
                case 8: 
                    decodedClassKey = key;
                    s = "";
                    which = 9;
                    break;
                case 9: 
                    decodedPluginGroup = key;
                    s = "";
                    which = -1;
                    break;
                default: 
                    t[i] = key;
                    t = table;
                    i = 1;
                    s = "";
                    which = 0;
                    break;
            }
        } while (true);
        // The final fields are assigned only after the loop, so each is set exactly once.
        strings = table;
        classKey = decodedClassKey;
        PLUGIN_GROUP = decodedPluginGroup;
    }
}
