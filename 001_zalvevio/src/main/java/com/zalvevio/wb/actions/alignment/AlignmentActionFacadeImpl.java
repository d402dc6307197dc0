/*
 * Hands out the alignment actions, either created fresh or looked up by key in the shared
 * workbench's action manager. The constructor captures the action manager once, and each getter
 * chooses between building a new action and looking one up, based on that captured manager and
 * AlignmentAction.controlFlag. The known-input getter loads the caller's sequences and enricher
 * into the action before returning it. The wizard prepender is the static one kept on
 * AlignmentAction.
 */
package com.zalvevio.wb.actions.alignment;

import com.zalvevio.api.base.algorithm.HistoryEntryEnricher;
import com.zalvevio.api.clc.gui.wizard.WizardPrepender;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.wb.actions.AlgoActionFacade;
import com.zalvevio.api.wb.actions.alignment.AlignmentActionFacade;

import java.util.List;

public class AlignmentActionFacadeImpl extends AlignmentActionFacade {
    public static int UNOBFUSCATED = 0;
    private final ActionManager actionManager;

    public AlignmentActionFacadeImpl() {
        int flag = AlignmentAction.controlFlag;

        // Without a shared workbench the actions are created directly instead of looked up
        final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
        // When controlFlag is zero and there is no shared workbench, actionManager stays null,
        // which later makes both getters build new actions.
        actionManager = (flag == 0 && manager == null ? null : manager.getActionManager());
    }

    @Override
    public AlgoAction getAlignmentAction() {
        int flag = AlignmentAction.controlFlag;

        // Builds a new AlignmentAction only when controlFlag is zero and no manager was captured;
        // otherwise it looks up the action under the ALIGNMENT key and casts it.
        return (AlgoAction) (flag == 0 && actionManager == null ? new AlignmentAction() : actionManager.getAction(AlgoActionFacade.ALIGNMENT));
    }

    @Override
    public AlgoAction getAlignmentOfKnownInputAction(final List<? extends SequenceSource> sequences, final HistoryEntryEnricher enricher) {
        int flag = AlignmentAction.controlFlag;

        final AlignmentOfKnownInputAction alignmentOfKnownInputAction =
                (AlignmentOfKnownInputAction) (flag == 0 && actionManager == null ? new AlignmentOfKnownInputAction() : actionManager.getAction(AlgoActionFacade.ALIGNMENT_OF_KNOWN_INPUT));
        // A looked-up action may already hold sequences, because addSequences appends and the list
        // is only emptied after the action executes.
        alignmentOfKnownInputAction.addSequences(sequences);
        alignmentOfKnownInputAction.setEnricher(enricher);
        return alignmentOfKnownInputAction;
    }

    /**
     * This is the same prepender that AlignmentOfKnownInputAction.getFirstStep places in front of
     * its wizard steps.
     */
    public WizardPrepender getAlignmentWizardPrepender() {
        return AlignmentAction.wizardPrepender;
    }
}
