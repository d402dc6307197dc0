package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.DefaultRegionSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The selection of an alignment: intervals of columns, each with the sequences selected in it,
 * and the active sequence and position.
 */
public class AlignmentSelection extends DefaultRegionSelection<Alignment> {

    /** For each interval of the region, which sequences are selected in it. */
    private final List<boolean[]> selectedSequences = new ArrayList<boolean[]>();

    /**
     * -1 while no sequence is active.
     */
    private int activeSequence = -1;

    public AlignmentSelection(Alignment alignment) {
        super(alignment);
    }

    @Override
    protected int getLength(Alignment alignment) {
        return alignment.getLength();
    }

    public void fireSelectionChanged() {
        getObject().fireEvent(new AlignmentSelectionChangedEvent(getObject()));
    }

    /**
     * Sends the same event as fireSelectionChanged.
     */
    public void fireHighlightEvent() {
        getObject().fireEvent(new AlignmentSelectionChangedEvent(getObject()));
    }

    /**
     * Sized to the current sequence count; arrays made earlier may be shorter than later counts,
     * which is why readers check the length first.
     */
    private boolean[] allSequences() {
        boolean[] all = new boolean[getObject().getSequenceCount()];
        Arrays.fill(all, true);
        return all;
    }

    private boolean[] onlySequence(int sequence) {
        boolean[] only = new boolean[getObject().getSequenceCount()];
        // Throws ArrayIndexOutOfBoundsException if {@code sequence} is not below the sequence
        // count.
        only[sequence] = true;
        return only;
    }

    private boolean[] lastSequences() {
        // Returns a copy, so a caller may store it (as makeLastInterval does) without sharing the
        // stored array.
        return selectedSequences.isEmpty() ? allSequences() : selectedSequences.get(selectedSequences.size() - 1).clone();
    }

    /**
     * Keeps one array per interval of the region, in the same order; each is its own copy, so a
     * change to one interval's rows leaves the others alone.
     */
    private void resetSequences(Region region, boolean[] sequences) {
        selectedSequences.clear();
        if (region != null) {
            for (int i = 0; i < region.numIntervals(); i++) {
                selectedSequences.add(sequences.clone());
            }
        }
    }

    // Region and sequences together.

    /**
     * Selects {@code sequences} in the columns of {@code region}.
     */
    public void setSelection(boolean[] sequences, Region region) {
        // The per-interval rows are rebuilt for the new region before the region itself is set.
        resetSequences(region, sequences);
        super.setRegion(region);
    }

    public void setSelection(int sequence, Region region) {
        setSelection(onlySequence(sequence), region);
    }

    /**
     * Selects {@code sequences} in {@code region} and puts the active position at its end,
     * on the last selected sequence.
     */
    public void setSelectionAndActivePosition(boolean[] sequences, Region region) {
        // The last selected sequence becomes active; if none is selected, the active sequence
        // stays as it was.
        for (int i = sequences.length - 1; i >= 0; i--) {
            if (sequences[i]) {
                activeSequence = i;
                break;
            }
        }
        resetSequences(region, sequences);
        super.setRegionAndActivePosition(region);
    }

    public void setSelectionAndActivePosition(int sequence, Region region) {
        activeSequence = sequence;
        resetSequences(region, onlySequence(sequence));
        super.setRegionAndActivePosition(region);
    }

    // The region alone: the sequences stay as they were selected last (all at first).

    @Override
    public void setRegion(Region region) {
        // lastSequences() is evaluated before resetSequences clears the list, so the new intervals
        // take the rows of the previous last interval.
        resetSequences(region, lastSequences());
        super.setRegion(region);
    }

    @Override
    public void setRegionAndActivePosition(Region region) {
        resetSequences(region, lastSequences());
        super.setRegionAndActivePosition(region);
    }

    @Override
    public void addRegion(Region region) {
        // Each added interval takes a copy of the rows of the current last interval.
        if (region != null) {
            boolean[] sequences = lastSequences();
            for (int i = 0; i < region.numIntervals(); i++) {
                selectedSequences.add(sequences.clone());
            }
        }
        super.addRegion(region);
    }

    @Override
    public void clear() {
        selectedSequences.clear();
        super.clear();
    }

    @Override
    public void setLastInterval(Interval interval) {
        setLastInterval(lastSequences(), interval);
    }

    public void setLastInterval(SimpleInterval interval) {
        setLastInterval(lastSequences(), interval);
    }

    /**
     * Replaces the last interval and the sequences selected in it.
     */
    public void setLastInterval(boolean[] sequences, Interval interval) {
        // With no intervals yet there is nothing to replace, so the rows are added.
        if (selectedSequences.isEmpty()) {
            selectedSequences.add(sequences.clone());
        } else {
            selectedSequences.set(selectedSequences.size() - 1, sequences.clone());
        }
        super.setLastInterval(interval);
    }

    @Override
    public void makeLastInterval(Interval interval) {
        // If the interval is in the region, its rows move to the end with it; otherwise it gets
        // the rows of the current last interval.
        int index = getRegion() == null ? -1 : intervals(getRegion()).indexOf(interval);
        selectedSequences.add(index < 0 ? lastSequences() : selectedSequences.remove(index));
        super.makeLastInterval(interval);
    }

    // Sequences.

    /**
     * True if sequence {@code sequence} is selected in some interval.
     */
    public boolean isSequenceSelected(int sequence) {
        for (boolean[] sequences : selectedSequences) {
            // A sequence past the length of an array counts as not selected in that interval.
            if (sequence < sequences.length && sequences[sequence]) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if sequence {@code sequence} is selected in the last interval.
     */
    public boolean lastIsSequenceSelected(int sequence) {
        if (selectedSequences.isEmpty()) {
            return false;
        }
        boolean[] last = selectedSequences.get(selectedSequences.size() - 1);
        return sequence < last.length && last[sequence];
    }

    /**
     * Selects or deselects sequence {@code sequence} in all intervals.
     */
    public void setSequenceSelected(int sequence, boolean selected) {
        for (boolean[] sequences : selectedSequences) {
            if (sequence < sequences.length) {
                sequences[sequence] = selected;
            }
        }
        // The event is fired even when nothing changed or there are no intervals.
        fireSelectionChanged();
    }

    // Active sequence and position.

    /**
     * The index of the active sequence, or -1 if there is none.
     */
    public int getActiveSequence() {
        return activeSequence;
    }

    public void setActivePosition(int sequence, RenderPosition position) {
        activeSequence = sequence;
        setActivePosition(position);
        fireSelectionChanged();
    }

}
