package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gelable;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterAndSites;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Digests sequences with restriction enzymes and lays the fragments out as a
 * virtual gel: one lane per sequence, or one lane holding all of them. The
 * restriction sites wizard sets the enzymes and which enzymes to keep by their
 * number of cut sites (single, double, within a range, or any).
 */
public class GelFactory implements Algorithm {

    private final WorkbenchManager manager;
    private final List<Sequence> sequences;
    /**
     * Defaults keep enzymes that cut once or twice. The range and any-cut filters are off.
     */
    private SequenceCutter[] cutters = new SequenceCutter[0];
    private boolean singleCutters = true;
    private boolean doubleCutters = true;
    private boolean rangeCutters = false;
    private boolean anyCutters = false;
    private int cutStart = 1;
    private int cutEnd = Integer.MAX_VALUE;
    private int step = 0;
    private boolean oneLane = false;
    private Gel gel = null;

    public GelFactory(WorkbenchManager manager, List<Sequence> sequences) {
        this.manager = manager;
        this.sequences = sequences;
    }

    /**
     * Creates the gel of the sequences digested with the enzymes; without enzymes each
     * sequence gives a single band.
     *
     * @param oneLane true to put all sequences in one lane
     */
    public static Gelable createGel(List cutters, List<Sequence> sequences, boolean oneLane, WorkbenchManager manager)
            throws InterruptedException {
        GelFactory factory = new GelFactory(manager, sequences);
        factory.setSequenceCutters((SequenceCutter[]) cutters.toArray(new SequenceCutter[cutters.size()]));
        // Only the any-cut flag is set, so every enzyme that cuts at least once is used.
        factory.setFlags(false, false, false, true);
        factory.oneLane = oneLane;
        return factory.makeGel();
    }

    public void setSequenceCutters(SequenceCutter[] cutters) {
        // Null is stored as an empty array, so makeGel never sees a null array of cutters.
        this.cutters = cutters == null ? new SequenceCutter[0] : cutters;
    }

    /** Keeps enzymes that cut once. */
    public void setFirstFlag(boolean value) {
        singleCutters = value;
    }

    /** Keeps enzymes that cut twice. */
    public void setSecondFlag(boolean value) {
        doubleCutters = value;
    }

    /** Keeps enzymes whose number of cuts lies between the cut start and the cut end. */
    public void setThirdFlag(boolean value) {
        rangeCutters = value;
    }

    /** Keeps every enzyme that cuts. */
    public void setFourthFlag(boolean value) {
        anyCutters = value;
    }

    public void setFlags(boolean single, boolean dual, boolean range, boolean any) {
        setFirstFlag(single);
        setSecondFlag(dual);
        setThirdFlag(range);
        setFourthFlag(any);
    }

    public void setCutStart(int cutStart) {
        this.cutStart = cutStart;
    }

    public void setCutEnd(int cutEnd) {
        this.cutEnd = cutEnd;
    }

    /** The wizard step being shown; a step that is entered again starts a new calculation. */
    public void setStep(int step) {
        this.step = step;
        // Drops the last result, so getGel returns null until calculate runs again.
        gel = null;
    }

    public void setState(int state) {
        setStep(state);
    }

    public void setToDefault() {
        cutters = new SequenceCutter[0];
        setFlags(true, true, false, false);
        cutStart = 1;
        cutEnd = Integer.MAX_VALUE;
        oneLane = false;
        gel = null;
    }

    public void calculate() throws InterruptedException {
        gel = (Gel) makeGel();
    }

    /** @return the gel of the last calculation, or null */
    public Gel getGel() {
        return gel;
    }

    private Gelable makeGel() throws InterruptedException {
        // With no enzymes, each sequence gives one uncut band.
        if (cutters.length == 0)
            return new Gel(sequences, oneLane);
        Gel result = new Gel();
        // In one-lane mode every sequence adds its bands and enzymes to this single lane.
        GelLane shared = oneLane ? new GelLane("") : null;
        // Holds the smallest value returned by addHits over all sequences.
        double maxFragSize = Double.MAX_VALUE;
        for (Sequence sequence : sequences) {
            List<CutterAndSites> sites = new ArrayList<CutterAndSites>();
            GelLane lane = oneLane ? shared : new GelLane(sequence.getName());
            // Sequences that are not nucleotide sequences get no sites, so addHits receives an
            // empty list for them.
            if (sequence instanceof NucleotideSequence) {
                Map<SequenceCutter, List<RestrictionHit>> found = findSites((NucleotideSequence) sequence);
                // A null result is taken to mean the search stopped, and it ends the whole gel
                // with InterruptedException.
                if (found == null)
                    throw new InterruptedException();
                List<Map.Entry<SequenceCutter, List<RestrictionHit>>> entries =
                        new ArrayList<Map.Entry<SequenceCutter, List<RestrictionHit>>>(found.entrySet());
                // Enzymes are sorted so the order of sites and lane enzyme names follows the
                // comparator, not map order.
                Collections.sort(entries, new EndGapCostSwitchMap(this));
                for (Map.Entry<SequenceCutter, List<RestrictionHit>> entry : entries) {
                    sites.add(new CutterAndSites(entry.getKey(), entry.getValue()));
                    lane.addEnzyme(entry.getKey().getName());
                }
            }
            maxFragSize = Math.min(maxFragSize, lane.addHits(sites, sequence.getLength(), sequence.isLinear()));
            // Separate lanes are added in the order of the sequences.
            if (!oneLane)
                result.addLane(lane);
        }
        // The shared lane is added once, after every sequence has filled it.
        if (oneLane)
            result.addLane(shared);
        // Casting Double.MAX_VALUE to int gives Integer.MAX_VALUE, which is the value used when
        // there are no sequences.
        result.normalize((int) maxFragSize);
        result.calculateMinBandPosition();
        result.setName("");
        result.addHistory(new HistoryEntry("" + sequences.size() + "", manager));
        return result;
    }

    private Map<SequenceCutter, List<RestrictionHit>> findSites(NucleotideSequence sequence) {
        // Any-cut ignores the cut range and the single, double and range flags: it searches from 1
        // to Integer.MAX_VALUE with all of them on.
        if (anyCutters)
            return SearchWizard.findCutterSites(cutters, sequence, 1, Integer.MAX_VALUE, true, true, true, NullActivity.INSTANCE);
        return SearchWizard.findCutterSites(cutters, sequence, cutStart, cutEnd, singleCutters, rangeCutters, doubleCutters,
                NullActivity.INSTANCE);
    }
}
