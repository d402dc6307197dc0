/*
 * Starts a remote extraction of consensus sequences. Wizard steps, the name and the icon all come
 * from ExtractConsensusSequenceWizardHelper. The action registers itself in the NGS basic action
 * group. Its restrictor accepts only ConsensusSequenceExtractable objects, and the allowed
 * selection size depends on the helper's controlFlag. Each run builds a new
 * ExtractConsensusSequenceAlgo bound to the action's manager.
 */
package com.zalvevio.wb.actions.consensussequenceextraction;

import com.zalvevio.api.base.algo.consensussequenceextraction.ConsensusSequenceExtractable;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.actions.publickeys.PublicActionGroupKeys;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.RemoteAlgoAction;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.base.algo.consensussequenceextraction.ExtractConsensusSequenceAlgo;

public class ExtractConsensusSequenceAction extends RemoteAlgoAction {



	/**
	 * Decoded during class initialization and returned by getClassKey.
	 */
	public static final String classKey = decode("");

	public static final String PLUGIN_GROUP = decode("");

	private static final long serialVersionUID = 3390298475370849809L;
	 
	/**
	 * An empty anonymous subclass, so the helper's own method bodies are used, with one helper per
	 * action instance.
	 */
	private ExtractConsensusSequenceWizardHelper delegate = new ExtractConsensusSequenceWizardHelper() {};

	public ClcWizardStepModel getFirstStep(AlgoParameters params, ClcWizardStepModel nextStep) {
		return delegate.createWizardFirstStep(params, nextStep);
	}

	protected AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(AlgoParameters params) {
		return delegate.createSaveStep(params);
	}

	protected void addToActionGroup() {
		// The NGS basic group is looked up through the inherited manager each time this method is
		// called.
		manager.getActionManager().findActionGroup(PublicActionGroupKeys.NGS_BASIC_ACTIONGROUP_KEY).addAction(this);
	} 

	public MultiSelectRestrictor createRestrictor(final AlgoAction.WarningReceptor warningReceptor) {
		// Limits the selection to ConsensusSequenceExtractable objects and passes the second entry
		// of strings to the restrictor.
		return new MultiSelectClassRestrictor(
				new Class[]{ConsensusSequenceExtractable.class},strings[1]
		) {
			@Override
			public boolean canAddObject(ClcObject[] currentSelection, ClcObject object)
			{
				// With a nonzero flag, an object may be added only when the current count is odd:
				// 1 selected allows it, 2 does not.
				if (ExtractConsensusSequenceWizardHelper.controlFlag != 0) {
					return (currentSelection.length & 1) != 0;
				}
				// With a zero flag, an object may be added only to an empty selection, which caps
				// the selection at one object.
				return currentSelection.length == 0;
			}

			public boolean verifySelection(ClcObject[] selectedObjects)
			{
				if (ExtractConsensusSequenceWizardHelper.controlFlag != 0) {
					// With a nonzero flag, any odd count passes, so 1 or 3 objects are valid and 2
					// is not.
					return (selectedObjects.length & 1) != 0;
				}
				// With a zero flag, exactly one object must be selected.
				return selectedObjects.length == 1;
			}
		};
	}

	protected ClcIcon createIcon() {
		return ExtractConsensusSequenceWizardHelper.createIcon();
	}


	public Algo createAlgo() {
		// A new algorithm instance is created on every call.
		return new ExtractConsensusSequenceAlgo(getManager());
	}

	@Override
	public String getName()
	{
		return delegate.getName();
	}

	public String getHelpID() { return strings[0]; }
	@Override
	public String getClassKey() {
		return classKey;
	}
	@Override
	public int getPreferredMenuLocation()	{
		return 90;
	}

    // ############ Strings

    private static final String[] strings = getPluginStrings();
    /**
     * Runs once during class initialization and builds the strings array from masked literals.
     */
    private static String[] getPluginStrings() {
        return new String[] {
                decode(""),
                decode(""),
        };
    }

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String masked) {
        // This uses the same position-modulo-5 XOR as the alignment action but with a different
        // key sequence, so masked text from one class does not decode correctly in the other; for
        // example, index 5 gives 5 % 5 = 0, so key 127 is used.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


}
