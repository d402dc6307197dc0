package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings of the read layout side panel of the assembly (contig) and BLAST editors, and the
 * searches that the panel starts.
 */
public class AssemblySidePanelModel extends SidePanelModel {

    /**
     * The largest number of rows of reads drawn in packed mode.
     */
    public enum PackedHeights {
        /**
         * Saved by ordinal under the packed height key, so reordering or removing constants
         * changes what saved settings load as. For example, MEDIUM is stored as 1.
         */
        SMALL("", 20),
        MEDIUM("", 100),
        LARGE("", 500);

        private final String name;
        private final int value;

        private PackedHeights(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * @return the number of rows
         */
        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static final String TITLE = "";
    /**
     * These keys name the saved settings; renaming one makes earlier saved values be ignored and
     * the default kept.
     */
    private static final String KEY_COMPACTNESS = "compactness";
    private static final String KEY_ONLY_IN_VIEW = "onlySequencesInView";
    private static final String KEY_SEQUENCE_ENDS = "showSequenceEnds";
    private static final String KEY_LOW_COVERAGE = "lowCoverageThreshold";
    private static final String KEY_PACKED_HEIGHT = "packedHeight";
    private static final String KEY_PACKED_MISMATCHES = "packedShowMismatches";
    private static final String KEY_PAIRS_DISCONNECTED = "pairsDisconnected";

    /**
     * Used both as the starting value and by setToFactory.
     */
    private static final int DEFAULT_LOW_COVERAGE = 5;

    private final String id;
    /**
     * Copy-on-write, so a listener may add listeners while a search is fired without breaking the
     * loop; each fire walks a snapshot.
     */
    private final List<AssemblySearchListener> searchListeners = new CopyOnWriteArrayList<AssemblySearchListener>();

    /** The compactness modes the user can choose from, from the least compact. */
    protected List<CompactnessMode> validCompactnessModes = new ArrayList<CompactnessMode>(Arrays.asList(CompactnessMode.values()));
    /**
     * Must be in validCompactnessModes; subclasses that narrow the list and drop NOT_COMPACT
     * should set a valid mode.
     */
    protected CompactnessMode compactness = CompactnessMode.NOT_COMPACT;
    protected boolean onlySequencesInView = false;
    private boolean showSequenceEnds = true;
    private int lowCoverageThreshold = DEFAULT_LOW_COVERAGE;
    private PackedHeights packedHeight = PackedHeights.MEDIUM;
    private boolean packedShowMismatches = true;
    private boolean pairsDisconnected = false;

    /**
     * @param id the key under which the settings are saved
     */
    public AssemblySidePanelModel(String id) {
        super(TITLE);
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void cleanup() {
        // Listeners are dropped before the base cleanup, so no search reaches them afterwards.
        searchListeners.clear();
        super.cleanup();
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<CompactnessMode> getCompactnesses() {
        return validCompactnessModes;
    }

    public CompactnessMode getCompactness() {
        return compactness;
    }

    /**
     * Modes outside validCompactnessModes are ignored, and no event fires when the value does not
     * change.
     */
    public void setCompactness(CompactnessMode compactness) {
        if (this.compactness != compactness && validCompactnessModes.contains(compactness)) {
            this.compactness = compactness;
            fireModelChanged();
        }
    }

    /**
     * @return true if only the reads in view are listed (e.g. in the table of reads)
     */
    public boolean isOnlySequencesInView() {
        return onlySequencesInView;
    }

    public void setOnlySequencesInView(boolean onlySequencesInView) {
        if (this.onlySequencesInView != onlySequencesInView) {
            this.onlySequencesInView = onlySequencesInView;
            fireModelChanged();
        }
    }

    /**
     * @return true if the unaligned ends of the reads are shown
     */
    public boolean showSequenceEnds() {
        return showSequenceEnds;
    }

    public void setShowSequenceEnds(boolean showSequenceEnds) {
        if (this.showSequenceEnds != showSequenceEnds) {
            this.showSequenceEnds = showSequenceEnds;
            fireModelChanged();
        }
    }

    /**
     * @return the coverage below which a low coverage search stops
     */
    public int getLowCoverageThreshold() {
        return lowCoverageThreshold;
    }

    /**
     * Not range checked; any integer, including zero or a negative one, is kept.
     */
    public void setLowCoverageThreshold(int lowCoverageThreshold) {
        if (this.lowCoverageThreshold != lowCoverageThreshold) {
            this.lowCoverageThreshold = lowCoverageThreshold;
            fireModelChanged();
        }
    }

    public PackedHeights getPackedHeight() {
        return packedHeight;
    }

    public void setPackedHeight(PackedHeights packedHeight) {
        if (this.packedHeight != packedHeight) {
            this.packedHeight = packedHeight;
            fireModelChanged();
        }
    }

    /**
     * @return true if the mismatches of packed reads are shown
     */
    public boolean isPackedShowMismatches() {
        return packedShowMismatches;
    }

    public void setPackedShowMismatches(boolean packedShowMismatches) {
        if (this.packedShowMismatches != packedShowMismatches) {
            this.packedShowMismatches = packedShowMismatches;
            fireModelChanged();
        }
    }

    /**
     * @return true if the two reads of a pair are drawn apart
     */
    public boolean isPairsDisconnected() {
        return pairsDisconnected;
    }

    public void setPairsDisconnected(boolean pairsDisconnected) {
        if (this.pairsDisconnected != pairsDisconnected) {
            this.pairsDisconnected = pairsDisconnected;
            fireModelChanged();
        }
    }

    public void addSearchListener(AssemblySearchListener listener) {
        searchListeners.add(listener);
    }

    /**
     * Asks the listeners to find the next conflict after the selection.
     */
    public void fireInconsistencySearchForward() {
        for (AssemblySearchListener listener : searchListeners) {
            listener.inconsistencySearchForward();
        }
    }

    /**
     * Asks the listeners to find the previous conflict before the selection.
     */
    public void fireInconsistencySearchBackward() {
        for (AssemblySearchListener listener : searchListeners) {
            listener.inconsistencySearchBackward();
        }
    }

    /**
     * Asks the listeners to find the next region with a coverage below maxCoverage.
     *
     * @param whenDone run when the search has ended
     */
    public void fireLowCoverageSearch(int maxCoverage, Runnable whenDone) {
        // Each listener receives the same whenDone.
        for (AssemblySearchListener listener : searchListeners) {
            listener.lowCoverageSearch(maxCoverage, whenDone);
        }
    }

    /**
     * Resets the settings to the factory values.
     */
    public void setToFactory() {
        // Falls back to the first valid mode when NOT_COMPACT has been removed; an empty list
        // makes get(0) throw.
        compactness = validCompactnessModes.contains(CompactnessMode.NOT_COMPACT) ? CompactnessMode.NOT_COMPACT : validCompactnessModes.get(0);
        onlySequencesInView = false;
        showSequenceEnds = true;
        lowCoverageThreshold = DEFAULT_LOW_COVERAGE;
        packedHeight = PackedHeights.MEDIUM;
        packedShowMismatches = true;
        pairsDisconnected = false;
        // Fires even when nothing changed, unlike the setters.
        fireModelChanged();
    }

    @Override
    protected void loadModel(State state) {
        // Compactness is stored by ordinal. A saved value is used only if it is a valid index and
        // the mode is allowed here; otherwise the current mode stays. For example, 2 loads PACKED
        // only when PACKED is valid.
        Integer c = (Integer) state.get(KEY_COMPACTNESS, Integer.class);
        if (c != null && 0 <= c.intValue() && c.intValue() < CompactnessMode.values().length
                && validCompactnessModes.contains(CompactnessMode.values()[c.intValue()])) {
            compactness = CompactnessMode.values()[c.intValue()];
        }
        Boolean b = (Boolean) state.get(KEY_ONLY_IN_VIEW, Boolean.class);
        if (b != null) {
            onlySequencesInView = b.booleanValue();
        }
        b = (Boolean) state.get(KEY_SEQUENCE_ENDS, Boolean.class);
        if (b != null) {
            showSequenceEnds = b.booleanValue();
        }
        // A missing key leaves the current value; any integer is accepted.
        Integer i = (Integer) state.get(KEY_LOW_COVERAGE, Integer.class);
        if (i != null) {
            lowCoverageThreshold = i.intValue();
        }
        i = (Integer) state.get(KEY_PACKED_HEIGHT, Integer.class);
        if (i != null && 0 <= i.intValue() && i.intValue() < PackedHeights.values().length) {
            packedHeight = PackedHeights.values()[i.intValue()];
        }
        b = (Boolean) state.get(KEY_PACKED_MISMATCHES, Boolean.class);
        if (b != null) {
            packedShowMismatches = b.booleanValue();
        }
        b = (Boolean) state.get(KEY_PAIRS_DISCONNECTED, Boolean.class);
        if (b != null) {
            pairsDisconnected = b.booleanValue();
        }
        // One event for all loaded values instead of one per setting.
        fireModelChanged();
    }

    @Override
    protected State saveModel() {
        State state = new State();
        // Stores ordinals, so the order of CompactnessMode and PackedHeights must stay as it is
        // for saved settings to load.
        state.put(KEY_COMPACTNESS, compactness.ordinal());
        state.put(KEY_ONLY_IN_VIEW, onlySequencesInView);
        state.put(KEY_SEQUENCE_ENDS, showSequenceEnds);
        state.put(KEY_LOW_COVERAGE, lowCoverageThreshold);
        state.put(KEY_PACKED_HEIGHT, packedHeight.ordinal());
        state.put(KEY_PACKED_MISMATCHES, packedShowMismatches);
        state.put(KEY_PAIRS_DISCONNECTED, pairsDisconnected);
        return state;
    }
}
