/*
 * Registers as an action in the alignment analysis group and creates the alignment algorithm from
 * the alignment facade. Input is limited to sequence sources that the facade also accepts, given
 * what is already selected. The wizard opens with a step for the gap costs, the alignment mode and
 * the redo option, placed in front of the step the caller passes in. That step is built by the
 * shared static prepender, which writes every value into the wizard state's parameters through one
 * AlignmentParameters view.
 */
package com.zalvevio.wb.actions.alignment;

import com.zalvevio.api.base.algo.alignment.AlignmentAlgoFacade;
import com.zalvevio.api.base.algo.alignment.AlignmentParameters;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.gui.wizard.WizardBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardFacade;
import com.zalvevio.api.clc.gui.wizard.WizardGroupBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardPrepender;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardStepBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.wb.actions.AlgoActionFacade;
import com.zalvevio.plugins.actions.actiongrouplugins.AlignmentAnalysisGroup;

import java.util.Map;

/**
 * Creates an alignment of the sequences that the user selects.
 */
public class AlignmentAction extends AlgoAction {

    private static final long serialVersionUID = 1L;

    /**
     * Puts the step with the gap settings and the alignment mode in front of a wizard.
     */
    public static final WizardPrepender wizardPrepender = new WizardPrepender() {
        // Builds one step with two groups on the builder's state, so the widgets read and write
        // the same parameters that the algorithm later gets.
        @Override
        public void prepend(WizardBuilder builder, WizardContentsFactory contents) {
            WizardStepBuilder step = builder.prependStep(AlignmentAction.class.getSimpleName(), "");
            WizardState state = step.getState();
            // The parameter keys used for widgets and constraints all come from this view of the
            // state's parameters, so each widget is bound to the value the algorithm reads.
            AlignmentParameters p = new AlignmentParameters(state.getParameters());

            WizardGroupBuilder gaps = step.appendGroup("");
            gaps.appendWidget(contents.fields(state).forKey(p.gapOpenCost));
            gaps.appendWidget(contents.fields(state).forKey(p.gapExtensionCost));
            gaps.appendWidget(contents.comboBoxes(state).forKey(p.endGapCost));
            // Only the gap open and gap extension costs must be filled in before the step can be
            // left; the end gap cost combo box gets no constraint.
            gaps.addConstraint(contents.constraints(state).mandatory(p.gapOpenCost));
            gaps.addConstraint(contents.constraints(state).mandatory(p.gapExtensionCost));

            WizardGroupBuilder mode = step.appendGroup("");
            // The factory gives one radio button per mode, keyed by mode; looping over values()
            // appends them in the enum's declared order rather than the map's iteration order.
            Map<AlignmentParameters.AlignmentMode, WizardWidget> modes = contents.radioButtons(state).forKey(p.alignmentMode);
            for (AlignmentParameters.AlignmentMode m : AlignmentParameters.AlignmentMode.values()) {
                mode.appendWidget(modes.get(m));
            }
            mode.appendUnrelated();
            mode.appendWidget(contents.checkBoxes(state).forKey(p.redoAlignments));
        }
    };

    @Override
    public String getName() {
        return "";
    }

    @Override
    protected void addToActionGroup() {
        // The action adds itself to the alignment analysis group found through the manager, so it
        // shows up in that group.
        manager.getActionManager().findActionGroup(AlignmentAnalysisGroup.ID).addAction(this);
    }

    @Override
    public String getClassKey() {
        return AlgoActionFacade.ALIGNMENT;
    }

    @Override
    public Algo createAlgo() {
        return AlignmentAlgoFacade.getInstance().createAlignmentAlgo(getManager());
    }

    @Override
    public MultiSelectRestrictor createRestrictor(final WarningReceptor warningReceptor) {
        // A candidate is first checked by class, so only SequenceSource objects pass, and then
        // checked by the facade against the objects already selected.
        return new MultiSelectClassRestrictor(new Class[]{SequenceSource.class}, "") {
            @Override
            public boolean canAddObject(ClcObject[] selected, ClcObject o) {
                if (!super.canAddObject(selected, o)) {
                    return false;
                }
                // A non-null warning from the facade refuses the object and shows the text through
                // the receptor; null means the object is accepted.
                String warning = AlignmentAlgoFacade.getInstance().validateAddingInput(selected, o);
                if (warning != null) {
                    warningReceptor.showAddingWarning(warning);
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public ClcWizardStepModel getFirstStep(AlgoParameters params, ClcWizardStepModel nextStep) {
        WizardFacade facade = WizardFacade.getInstance();
        WizardBuilder builder = facade.createWizardBuilder(params, nextStep, new String[0]);
        // The alignment settings step is added through the shared prepender before the first step
        // is read, so the returned chain starts with it and then leads to nextStep.
        builder.prepend(wizardPrepender, facade.getWizardContentsFactory());
        return builder.getFirstStep();
    }

    @Override
    protected String getHelpPropertyID() {
        return "alignment";
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon("alignment");
    }
}
