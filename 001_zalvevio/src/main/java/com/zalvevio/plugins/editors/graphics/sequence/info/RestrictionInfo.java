/*
 * Tracks restriction-cutting results for an observed sequence or sequence list. A listener on the
 * observed object calls the ChangeHandler when residues, linearity, list contents or features
 * change. Callers then rebuild the results and install them through resetHits or loadState.
 * Cutters are kept sorted by name, ignoring case, and getSites picks a per-cutter list by the
 * cutter's index in that sorted array. cleanup detaches the listener; after it, getSequences
 * raises AssertionError because observed is null.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceLinearEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RestrictionInfo implements Cleanupable {
    interface ChangeHandler {
        void onChange();
    }

    private static final String assertPrefix = "";

    /**
     * When null, the constructor registers no listener and cleanup only clears fields.
     */
    private ClcObject observed;
    private ObjectListener listener;

    private Sequence sequence;
    private SequenceCutter[] cutters;
    /**
     * Null until resetHits or loadState runs, and cleared again by setCutters and cleanup, so
     * getHits returns null in those states.
     */
    private Map<Sequence, List<RestrictionHit>[]> hitsBySequence;
    private int[] cutPositions;
    private List<RestrictionSite> sites[];

    public RestrictionInfo(ClcObject observed, final ChangeHandler handler) {
        this.observed = observed;
        if (observed != null) {
            listener = new ObjectListener() {
                public void eventOccurred(ObjectEvent event) {
                    // Only these four event kinds trigger the handler; every other event on the
                    // observed object is ignored.
                    boolean resetHits =
                        event instanceof SequenceResiduesReplacedEvent ||
                        event instanceof SequenceLinearEvent           ||
                        event instanceof SequenceListEvent             ||
                        event instanceof SequenceFeatureChangedEvent;
                    if (!resetHits) {
                        return;
                    }
                    handler.onChange();
                }
            };
            this.observed.addListener(listener);
        }
    }

    public void cleanup() {
        if (this.observed != null) {
            observed.removeListener(listener);
        }
        observed = null;
        hitsBySequence = null;
    }

    ClcObject getObserved() {
        return observed;
    }
    
    void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    Sequence getSequence() {
        return this.sequence;
    }

    void setCutters(SequenceCutter[] cutters) {
        this.cutters = cutters;
        // Arrays.sort reorders the passed array in place, so the caller's array is sorted too.
        // Hits are dropped because they were computed for the previous cutters.
        Arrays.sort(this.cutters, new Comparator<SequenceCutter>() {
            public int compare(SequenceCutter o1, SequenceCutter o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        hitsBySequence = null;
    }

    SequenceCutter[] getCutters() {
        return cutters;
    }

    int indexOfCutter(SequenceCutter cutter) {
        return ArrayTools.indexOf(cutters, cutter);
    }

    /**
     * A Sequence gives a one-element list. A SequenceList gives all its members in iterator order,
     * or null when it has more than 100000 entries, so callers must handle null. Any other
     * observed value raises AssertionError.
     */
    List<Sequence> getSequences() {
        if (observed instanceof Sequence) {
            return Collections.singletonList((Sequence) observed);
        }
        if (!(observed instanceof SequenceList)) {
            throw new AssertionError(assertPrefix + observed);
        }
        SequenceList sequenceList = (SequenceList)observed;
        // Very large lists are not expanded
        if (sequenceList.size() > 100000.0) {
            return null;
        }
        List<Sequence> sequences = new ArrayList<Sequence>(sequenceList.size());
        for (MovableSequenceIterator itr = sequenceList.getSequenceIterator(); itr.hasNext(); ) {
            sequences.add(itr.next());
        }
        return sequences;
    }

    List<RestrictionHit>[] getHits(Sequence sequence) {
        return hitsBySequence == null ? null : hitsBySequence.get(sequence);
    }

    boolean hasHits() {
        return hitsBySequence != null && hitsBySequence.size() > 1;
    }

    /**
     * sites is set only by loadState, so this needs loadState to have run first. The cutter is
     * looked up by its position in the name-sorted cutters array.
     */
    List<RestrictionSite> getSites(SequenceCutter cutter) {
        return this.sites[indexOfCutter(cutter)];
    }
    
    int[] getCutPositions() {
        return cutPositions;
    }

    /**
     * Installs an empty map, so hasHits reports false and getHits returns null for each sequence
     * until hits are stored.
     */
    void resetHits() {
        hitsBySequence = new HashMap<Sequence, List<RestrictionHit>[]>();
    }
    
    /**
     * Takes the state's map and arrays by reference, so later changes to that state object show
     * through here.
     */
    void loadState(RestrictionState state) {
        this.hitsBySequence = state.hitsBySequence;
        this.cutPositions = state.cutPositions;
        this.sites = state.sites;
    }
}
