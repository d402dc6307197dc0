/*
 * Runs an alignment on sequences that are supplied in code rather than picked by the user. The
 * caller loads the inputs with addSequences and setEnricher before the action runs.
 * getInputObjectsFromAction turns the stored sequences into the inputs. The enricher goes to the
 * algorithm in createAlgo and is also applied to each log history entry. Once execute finishes,
 * the sequences and the enricher are reset, so every run needs a fresh call to addSequences and
 * setEnricher.
 */
package com.zalvevio.wb.actions.alignment;

import com.zalvevio.api.base.algo.alignment.AlignmentAlgoFacade;
import com.zalvevio.api.base.algo.alignment.AlignmentParameters;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.HistoryEntryEnricher;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.gui.wizard.WizardBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardFacade;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.wb.actions.AlgoActionFacade;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Alignment action that runs on a preset list of sequences and enriches its history entries.
 */
public class AlignmentOfKnownInputAction extends AlgoAction {



    private static final long serialVersionUID = 1L;

    /**
     * Collects sequences across addSequences calls, so two calls with two sequences each give four
     * inputs; it is emptied after each execute.
     */
    private final List<SequenceSource> sequenceSources = new ArrayList<SequenceSource>();
    /**
     * Starts as HistoryEntryEnricher.NULL and is reset to it after each execute.
     */
    private HistoryEntryEnricher enricher = HistoryEntryEnricher.NULL;

    public void addSequences(List<? extends SequenceSource> sequences) {
        sequenceSources.addAll(sequences);
    }

    public void setEnricher(HistoryEntryEnricher enricher) {
        this.enricher = enricher;
    }

    @Override
    protected void execute(ActionEvent e) throws Exception {
        super.execute(e);
        // Clearing after the parent run stops these inputs from carrying over into the next use of
        // a shared or looked-up instance.
        sequenceSources.clear();
        enricher = HistoryEntryEnricher.NULL;
    }

    /**
     * Returns false, which turns off batch runs; the inputs come only from the stored sequence
     * list.
     */
    protected boolean canDoBatchExecution() {
        return false;
    }

    /**
     * An empty override, so the action is registered in no action group and is reached only
     * through the facade.
     */
    protected void addToActionGroup() {
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public String getClassKey() {
        return AlgoActionFacade.ALIGNMENT_OF_KNOWN_INPUT;
    }

    @Override
    public Algo createAlgo() {
        // The enricher is read here when the algorithm is built, so setEnricher must be called
        // before the algorithm is created.
        return AlignmentAlgoFacade.getInstance().createAlignmentAlgo(getManager(), enricher);
    }


    @Override
    public MultiSelectRestrictor createRestrictor(WarningReceptor warningReceptor) {
        // No selection restrictor is supplied, because the inputs never come from a user
        // selection.
        return null;
    }


    protected ClcObject[] getInputObjectsFromAction() {
        // The array is sized to the list, so an empty list gives an empty array.
        return sequenceSources.toArray(new ClcObject[sequenceSources.size()]);
    }

    protected String getHelpPropertyID() {
        return strings[0];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(strings[2]);
    }

    /**
     * The steps run in order: a base entry with referred objects, then the alignment parameters
     * wrapped from the algorithm, then the custom enricher last. Being final, this method cannot
     * be overridden by subclasses.
     */
    protected final HistoryEntry getLogHistoryEntry(AlgoLog log, Algo algo) {
        HistoryEntry entry = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(log, algo);
        AlignmentParameters parameters = new AlignmentParameters(algo.getParameters());
        parameters.enrichHistoryEntry(entry);
        enricher.enrich(entry);
        return entry;
    }

    @Override
    public ClcWizardStepModel getFirstStep(AlgoParameters params, ClcWizardStepModel nextStep) {
        WizardFacade facade = WizardFacade.getInstance();
        WizardBuilder builder = facade.createWizardBuilder(params, nextStep, new String[0]);
        // Puts the shared AlignmentAction wizard steps ahead of the steps built from params, so
        // this action opens with the same first steps as the plain alignment action.
        builder.prepend(AlignmentAction.wizardPrepender, facade.getWizardContentsFactory());
        return builder.getFirstStep();
    }

    /**
     * Decoded once during class initialization, like the entries in strings.
     */
    public static final String PLUGIN_GROUP = decode("");

    // ############ Strings
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
    };

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String masked) {
        // Each character is XORed with a key picked by its position modulo 5; for example, index 7
        // gives 7 % 5 = 2, so key 125 is used. Applying the same XOR twice gives back the input,
        // so the routine also masks.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the canonical pooled instance for equal text.
        return new String(chars).intern();
    }

}
