/*
 * Reports statistics on the selected sequences, using settings that come from the setters, the
 * saved user state or setToDefault. calculate splits the sequences into groups, runs one
 * ReportCalculator per group, and keeps both the resulting reports and their elements. Protein
 * input, individual statistics or a single sequence give one group per sequence; otherwise all
 * nucleotide sequences form one group and one comparing report. Both lists are cleared at the
 * start of calculate, so getOutputObjects and getReportElement reflect only the last run.
 * getUserState and setUserState carry the three settings in a HashMap under fixed keys.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.algorithms.report.AminoAcidBackgroundDistributions;
import com.zalvevio.api.clc.algorithms.report.ReportCalculator;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.api.free.algorithms.SequenceStatisticsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.sequencestatistics.SequenceStatisticsStepView;
import com.zalvevio.plugins.algorithms.report.NucleotideStatisticsReportCalculator;
import com.zalvevio.plugins.algorithms.report.ProteinSequenceStatisticsReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Sequence statistics: a report on the selected sequences, either one report
 * comparing all of them or one report per sequence. Protein statistics may be
 * compared with a background distribution of amino acids.
 */
public class SequenceStatisticsAlgorithm2 extends AbstractSequenceInputAlgorithm implements SequenceStatisticsAlgorithm {

    public static int opaqueFlag;

    private static final String KEY_BACKGROUND_USE = "backgroundDistUse";
    private static final String KEY_BACKGROUND = "backgroundDist";
    private static final String KEY_INDIVIDUAL = "individualStats";

    /**
     * Passed to every report calculator that calculate creates.
     */
    private final WorkbenchManager manager;
    /**
     * True only when individualValues is set and accumulatedValues is not; for example, (true,
     * true) gives false, so the comparing report wins when both are asked for.
     */
    private final boolean individualDefault;
    private boolean backgroundDistUse;
    private String backgroundDist;
    private boolean individualStats;
    /**
     * One report per group, in group order.
     */
    private final List<Report> reports = new ArrayList<Report>();
    /**
     * All elements of all groups in calculate order; getReportElement wraps them into one
     * composite element.
     */
    private final List<ReportElement> elements = new ArrayList<ReportElement>();

    /**
     * @param individualValues true to make one report per sequence by default
     * @param accumulatedValues true to make one report comparing the sequences by default
     */
    public SequenceStatisticsAlgorithm2(WorkbenchManager manager, boolean nucleotides, boolean individualValues,
            boolean accumulatedValues) {
        this.manager = manager;
        this.individualDefault = individualValues && !accumulatedValues;
        // setToDefault reads individualDefault, so that field must be assigned before this call.
        setToDefault();
    }

    public void setToDefault() {
        backgroundDistUse = false;
        String[] names = AminoAcidBackgroundDistributions.getDistributionNames();
        // Takes the first distribution name, or null when there is none; since backgroundDistUse
        // starts false, no background is applied by default.
        backgroundDist = names.length > 0 ? names[0] : null;
        individualStats = individualDefault;
    }

    public boolean getBackgroundDistUse() {
        return backgroundDistUse;
    }

    public String getBackgroundDist() {
        return backgroundDist;
    }

    public boolean getIndividualStatsUse() {
        return individualStats;
    }

    public void setBackgroundDistUse(boolean b) {
        backgroundDistUse = b;
    }

    public void setBackgroundDist(String s) {
        backgroundDist = s;
    }

    public void setIndividualStats(boolean b) {
        individualStats = b;
    }

    public boolean multipleSeqSelected() {
        return getAllSequences().size() > 1;
    }

    public boolean useProteinSequences() {
        return !isNucleotide();
    }

    public void calculate() throws PersistenceException, InterruptedException {
        reports.clear();
        elements.clear();
        List<Sequence> sequences = getAllSequences();
        boolean protein = useProteinSequences();
        List<List<Sequence>> groups = new ArrayList<List<Sequence>>();
        // For example, 3 nucleotide sequences with individualStats false form one group of 3,
        // while 3 protein sequences always form three groups.
        if (protein || individualStats || sequences.size() == 1) {
            for (Sequence sequence : sequences) {
                groups.add(Collections.singletonList(sequence));
            }
        } else {
            groups.add(sequences);
        }
        // Passing null means no background comparison; the chosen name is kept but ignored while
        // the use flag is off.
        String background = backgroundDistUse ? backgroundDist : null;
        for (int i = 0; i < groups.size(); i++) {
            ReportCalculator calculator;
            if (protein) {
                // Protein groups hold exactly one sequence, so get(0) is the whole group; the
                // third argument is true when individual statistics are off.
                calculator = new ProteinSequenceStatisticsReport(manager, (ProteinSequence) groups.get(i).get(0),
                        !individualStats, background);
            } else {
                calculator = new NucleotideStatisticsReportCalculator(manager, groups.get(i));
            }
            // Group i of n reports progress in the range i/n to (i+1)/n; with n = 4, group 1
            // covers 0.25 to 0.5.
            List<ReportElement> found = calculator.createReportElements(
                    getChildMeasurer(i / (double) groups.size(), (i + 1) / (double) groups.size()));
            elements.addAll(found);
            reports.add(new SimpleReport(found, getName()));
        }
        setProgress(1.0);
    }

    public ClcObject[] getOutputObjects() {
        return reports.toArray(new ClcObject[reports.size()]);
    }

    public Class<?>[] getOutputTypes() {
        return new Class<?>[] {Report.class};
    }

    public int getOutputObjectsCount() {
        // Matches the number of groups that calculate makes: one per sequence for protein or
        // individual statistics, otherwise 1, which also covers a single sequence.
        return individualStats || useProteinSequences() ? getAllSequences().size() : 1;
    }

    public boolean mayModifyInput() {
        return false;
    }

    /**
     * Before calculate has run, the composite is empty.
     */
    public ReportElement getReportElement(WorkbenchManager workbenchMgr) {
        ReportCompositeElement all = new ReportCompositeElement();
        all.setCaption(getName());
        for (ReportElement element : elements) {
            all.addReportElement(element);
        }
        return all;
    }

    public String getName() {
        return "";
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        AlgorithmWizardStepModel step = new AlgorithmWizardStepModel(this, manager, parent);
        step.setView(new SequenceStatisticsStepView(step));
        return step;
    }

    public void addHistoryInfo(HistoryEntry historyEntry) {
        historyEntry.addParameterEntry("", String.valueOf(individualStats));
        // The background is recorded only for protein input with the use flag on, the same case in
        // which calculate passes it to the calculator.
        if (useProteinSequences() && backgroundDistUse) {
            historyEntry.addParameterEntry("", backgroundDist);
        }
    }

    public Serializable getUserState() {
        HashMap<String, Object> state = new HashMap<String, Object>();
        state.put(KEY_BACKGROUND_USE, Boolean.valueOf(backgroundDistUse));
        state.put(KEY_BACKGROUND, backgroundDist);
        state.put(KEY_INDIVIDUAL, Boolean.valueOf(individualStats));
        return state;
    }

    public void setUserState(Serializable state) {
        // State of any other type is ignored, and the current settings stay as they are.
        if (!(state instanceof HashMap)) {
            return;
        }
        HashMap<?, ?> map = (HashMap<?, ?>) state;
        // A missing or non-Boolean value turns the flag off, whereas the other two keys keep their
        // current values when missing.
        backgroundDistUse = Boolean.TRUE.equals(map.get(KEY_BACKGROUND_USE));
        if (map.get(KEY_BACKGROUND) instanceof String) {
            backgroundDist = (String) map.get(KEY_BACKGROUND);
        }
        if (map.get(KEY_INDIVIDUAL) instanceof Boolean) {
            individualStats = ((Boolean) map.get(KEY_INDIVIDUAL)).booleanValue();
        }
    }

    /**
     * All four permission queries return NO_PERMISSIONS for any object and context.
     */
    public Permissions getDeniedPermissions(ClcObject object, Object context) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(ClcObject object, Object context) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getNotifyPermissions(ClcObject object, Object context) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getReservedPermissions(ClcObject object, Object context) {
        return Permissions.NO_PERMISSIONS;
    }

    public String getReason() {
        return "";
    }
}
