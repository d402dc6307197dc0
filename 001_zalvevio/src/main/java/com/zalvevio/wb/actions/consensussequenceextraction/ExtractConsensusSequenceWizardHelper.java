/*
 * Builds the two wizard pages for consensus extraction. createWizardFirstStep prepends one step
 * holding a low-coverage group and then a conflict group, and createSaveStep adds a checkbox for
 * annotating the consensus. Every widget is bound to a parameter key from
 * ExtractConsensusSequenceParameterInterpreter, and nested widgets are enabled only while their
 * parent radio choice is selected. The public static guard and AbstractDrawingNode.flowCounter are
 * shared across calls: the first step increments guard when flowCounter is non-zero, the save step
 * increments flowCounter when guard is non-zero, and a non-zero guard cuts the low-coverage radio
 * list short.
 */
package com.zalvevio.wb.actions.consensussequenceextraction;

import com.zalvevio.api.base.algo.consensussequenceextraction.ExtractConsensusSequenceParameterInterpreter;
import com.zalvevio.api.base.algo.consensussequenceextraction.ExtractConsensusSequenceParameterInterpreter.ConflictHandling;
import com.zalvevio.api.base.algo.consensussequenceextraction.ExtractConsensusSequenceParameterInterpreter.LowCoverageHandling;
import com.zalvevio.api.base.algo.consensussequenceextraction.ExtractConsensusSequenceParameterInterpreter.PostRemovalAction;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.math.misc.Sources;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.gui.wizard.WizardBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardFacade;
import com.zalvevio.api.clc.gui.wizard.WizardGroupBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardSaveStepBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardStepBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.util.Map;

public abstract class ExtractConsensusSequenceWizardHelper {

	/**
	 * Six entries filled by the static block; they serve as step and group titles and the icon
	 * argument.
	 */
	private static final String[] strings;

	/**
	 * Set once by the static block and returned by getName for every instance.
	 */
	public static final String name;

	public ExtractConsensusSequenceWizardHelper() {
		super();
	}

	public String getName() {
		return name;
	}

	/**
	 * Groups appear on the step in the order they are appended. appendLowCoverageGroup reads guard
	 * before this method's increment, so a change to guard here only affects later builds.
	 */
	public ClcWizardStepModel createWizardFirstStep(AlgoParameters parameters, ClcWizardStepModel nextStep) {
	    int g = guard;
		WizardContentsFactory contents = WizardFacade.getInstance().getWizardContentsFactory();
		WizardBuilder builder = WizardFacade.getInstance().createWizardBuilder(parameters, nextStep);
		WizardStepBuilder stepBuilder = builder.prependStep(strings[3], strings[2]);
		appendLowCoverageGroup(stepBuilder, contents);
		appendConflictGroup(stepBuilder, contents);

		ClcWizardStepModel model = builder.getFirstStep();
        if (AbstractDrawingNode.flowCounter != 0) {
            g++;
            guard = g;
        }
		return model;
	}

    /**
     * Appends two groups: a threshold field, then radio buttons for each LowCoverageHandling value
     * in declaration order, with the REMOVE choice followed by indented PostRemovalAction radios.
     * When g is non-zero, each loop stops after its first widget; the outer break also skips the
     * REMOVE check, so only one handling radio and no post-removal widgets are added.
     */
    private WizardStepBuilder appendLowCoverageGroup(WizardStepBuilder builder, WizardContentsFactory contents) {
        int g = guard;
        WizardState state = builder.getState();
        ExtractConsensusSequenceParameterInterpreter p = new ExtractConsensusSequenceParameterInterpreter(state.getParameters());
        WizardGroupBuilder groupBuilder = builder.appendGroup(strings[5]);
        groupBuilder.appendWidget(contents.fields(state).forKey(p.lowCoverageThreshold));

        groupBuilder = builder.appendGroup(strings[4]);
        // The raw map goes from enum value to widget, which is why each lookup is cast.
        Map handlingWidgets = contents.radioButtons(state).forKey(p.lowCoverageHandling);
        for (LowCoverageHandling handling : LowCoverageHandling.values()) {
            groupBuilder.appendWidget((WizardWidget) handlingWidgets.get(handling));
            if (g != 0) {
                break;
            }
            if (handling == LowCoverageHandling.REMOVE) {
                // The post-removal radios are enabled only while the low-coverage handling
                // parameter equals REMOVE.
                WizardState enabledState = state.enabledWhen(Sources.isSame(LowCoverageHandling.REMOVE, p.lowCoverageHandling));
                groupBuilder.increaseIndent();
                Map actionWidgets = contents.radioButtons(enabledState).forKey(p.postRemovalAction);
                for (PostRemovalAction action : PostRemovalAction.values()) {
                    groupBuilder.appendWidget((WizardWidget) actionWidgets.get(action));
                    if (g != 0) {
                        break;
                    }
                }
                groupBuilder.decreaseIndent();
            }
        }

        return builder;
    }

    /**
     * Only VOTE and AMBIGUITY_CODE get radios here, each followed by an indented option enabled
     * only while that choice is selected.
     */
    private WizardStepBuilder appendConflictGroup(WizardStepBuilder builder, WizardContentsFactory contents) {
        WizardState state = builder.getState();
        ExtractConsensusSequenceParameterInterpreter p = new ExtractConsensusSequenceParameterInterpreter(state.getParameters());
        WizardGroupBuilder conflictBuilder = builder.appendGroup(strings[0]);
        Map handlingWidgets = contents.radioButtons(state).forKey(p.conflictHandling);

        conflictBuilder.appendWidget((WizardWidget) handlingWidgets.get(ConflictHandling.VOTE));
        WizardState voteState = state.enabledWhen(Sources.isSame(ConflictHandling.VOTE, p.conflictHandling));
        conflictBuilder.increaseIndent();
        conflictBuilder.appendWidget(contents.widget(voteState, (Key) p.useQualityScore));
        conflictBuilder.decreaseIndent();

        conflictBuilder.appendWidget((WizardWidget) handlingWidgets.get(ConflictHandling.AMBIGUITY_CODE));
        WizardState ambiguityState = state.enabledWhen(Sources.isSame(ConflictHandling.AMBIGUITY_CODE, p.conflictHandling));
        conflictBuilder.increaseIndent();
        conflictBuilder.appendWidget(contents.widget(ambiguityState, (Key) p.ambiguityNoiseThreshold));
        // The mandatory constraint is built on ambiguityState, the same state that enables the
        // noise threshold field.
        conflictBuilder.addConstraint(contents.constraints(ambiguityState).mandatory((Key) p.ambiguityNoiseThreshold));
        conflictBuilder.decreaseIndent();

        return builder;
    }

	/**
	 * Builds the save step with the annotate-consensus checkbox, then bumps
	 * AbstractDrawingNode.flowCounter when guard was non-zero at entry.
	 */
	public AlgoSaveWizardStepModel createSaveStep(AlgoParameters parameters) {
	    int g = guard;
		WizardSaveStepBuilder builder = WizardFacade.getInstance().createSaveStepBuilder(parameters);
		WizardContentsFactory contents = WizardFacade.getInstance().getWizardContentsFactory();
		WizardState state = builder.getState();
		ExtractConsensusSequenceParameterInterpreter p = new ExtractConsensusSequenceParameterInterpreter(parameters);

		builder.appendWidget(contents.checkBoxes(state).forKey(p.annotateConsensusSequence));
		AlgoSaveWizardStepModel model = builder.finish();
        if (g != 0) {
            int n = AbstractDrawingNode.flowCounter;
            n++;
            AbstractDrawingNode.flowCounter = n;
        }
		return model;
	}

	/**
	 * Static, so the action can get its icon without a helper instance.
	 */
	public static ClcIcon createIcon() {
		return new DefaultClcIcon(strings[1]);
	}

    // Decodes the string table and the name constant
    static {
        // Starting with which at 5, the first pass yields name. The second pass has which at -1,
        // so it falls to default and writes table[0]. Cases 0 to 3 write table[1] to table[4], and
        // case 4 writes table[5] and exits, for seven passes.
        String[] table = new String[6];
        String[] t = table;
        int i = 0;
        String s = "";
        int which = 5;
        String decodedName = null;
        decode:
        do {
            String key = s;
            char[] cv = key.toCharArray();
            int codeIndex = 0;
            int codeLen = cv.length;
            if (codeLen == 1)
                codeLen = 0 + 1;
            // The mask cycles with position modulo 5; for example, index 6 gives 6 % 5 = 1, so
            // mask 0x43.
            for (; codeLen - codeIndex > 0; codeIndex++) {
                int code = codeIndex % 5;
                int mask = 0;
                switch (code) {
                    case 0: mask = 0x4f; break;
                    case 1: mask = 0x43; break;
                    case 2: mask = 0x77; break;
                    case 3: mask = 0x17; break;
                    default: mask = 0x2f; break;
                }
                cv[codeIndex] = (char)(cv[codeIndex] ^ mask);
            }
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
                    break decode;
                case 5: 
                    decodedName = key;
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
        strings = table;
        name = decodedName;
    }
    /**
     * Starts at 0 and is read by the first-step, low-coverage and save-step builders, so any code
     * can change how those build.
     */
    public static int guard = 0;
    public static int controlFlag;

}
