/*
 * Builds one region out of a multiloop's unpaired stretches, using the enclosing decorator, the
 * arcs and the nested interval decorators, and registers that region in the per-residue structure
 * lists. The constructor merges the arcs and the intervals by position into a list of gaps, and
 * the region is never reassigned after that. getRegion, both energy descriptions, toString and
 * addReferenceToStructureLists all read that stored region. The static initializer fills
 * descriptionStrings, which supplies the display text and the icon key, before any instance
 * exists.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * Element used to represent the arcs of the multiloop. These are not elements
 * found directly in the energy model, but are necessary in order to be able to
 * calculate base pair probabilities.
 */
public class MultiLoopArcsRnaStructureElement implements CompositeRnaStructureElement {

    /**
     * Supplied by the caller and returned as it is by getEnergyContribution; nothing here computes
     * or changes it.
     */
    private final int energyContribution;
    /**
     * Assigned only at the end of the constructor, so it is non-null for every constructed
     * instance.
     */
    private Region region;

    public MultiLoopArcsRnaStructureElement(int multiloopEnergyContribution, MultiLoopMinimumRnaStructureElementDecorator multiloopDecorator, List<MultiLoopBasePairRnaStructureElement> multiloopArcs, List<MultiLoopMinimumRnaStructureElementDecorator> multiloopIntervals) {
        this.energyContribution = multiloopEnergyContribution;

        List<Interval> intervals = new ArrayList<Interval>();
        // The walk starts one residue inside the enclosing pair, and currentStart always holds the
        // first residue after the last arc or interval consumed.
        int currentStart = multiloopDecorator.getFirstPosition() + 1;
        Iterator<MultiLoopMinimumRnaStructureElementDecorator> mi = multiloopIntervals.iterator();
        // md is the next nested interval not yet consumed, or null once the iterator runs out; the
        // merge only yields ordered gaps if both lists ascend by position.
        MultiLoopMinimumRnaStructureElementDecorator md = mi.hasNext() ? mi.next() : null;
        // The first arc is skipped
        for(int arcIndex = 1; arcIndex < multiloopArcs.size(); arcIndex++) {
            // Index 0 is never read, so the loop works only on the arcs after it.
            MultiLoopBasePairRnaStructureElement ma = multiloopArcs.get(arcIndex);
            // Check for intervals between start of this and the end of the previous arc;
            // intervals starting inside this arc are skipped
            while(md != null) {
                // An interval that starts before this arc ends the current gap at its first
                // position, and the walk resumes after its last position. An interval that starts
                // inside the arc's span matches neither branch and is dropped.
                if(md.getFirstPosition() < ma.getFirstPosition()) {
                    intervals.add(createInterval(currentStart, md.getFirstPosition()));
                    currentStart = md.getLastPosition() + 1;
                } else if(md.getFirstPosition() > ma.getLastPosition()) {
                    // An interval that lies past this arc stays in md, to be handled by a later
                    // arc or by the tail loop.
                    break;
                }
                md = mi.hasNext() ? mi.next() : null;
            }
            // We have hit  Arc
            intervals.add(createInterval(currentStart, ma.getFirstPosition()));
            currentStart = ma.getLastPosition()+1;
        }
        // Remaining intervals after the last arc
        while(md != null) {
            // Intervals that remain after the last arc each close a gap and move currentStart past
            // themselves, just as they do inside the loop.
            intervals.add(createInterval(currentStart, md.getFirstPosition()));
            currentStart = md.getLastPosition() + 1;
            md = mi.hasNext() ? mi.next() : null;
        }

        // The final gap always ends at the enclosing pair's last position, so the region has at
        // least one interval even with no arcs.
        intervals.add(createInterval(currentStart, multiloopDecorator.getLastPosition()));
        region = new Region(intervals);
    }

    private Interval createInterval(int start, int stop) {
        // When start equals stop there are no residues in the gap, so a BetweenInterval marks the
        // spot; any other pair gives a SimpleInterval.
        return start == stop ? new BetweenInterval(start, stop) : new SimpleInterval(start, stop);
    }

    @Override
    public void addReferenceToStructureLists(RnaStructureElement[] refList, RnaStructureElement[] enclosingRefList, RnaStructureElement[] notEnclosingRefList) {
        Iterator intervalIterator = getRegion().getIntervalIterator();
        while(intervalIterator.hasNext()) {
            final Interval iv = (Interval) intervalIterator.next();
            // A zero-length gap claims its single slot without checking it, so it replaces any
            // element already stored there.
            if(iv.getMaxLength() == 0){
                refList[AbstractRnaStructureElement.getIndexFromPosition(iv.getFirstPos().getMin())] = this;
            }else{
                // The fill stops before the index of the last position and only sets empty slots,
                // so elements that registered earlier keep their claim. The enclosing and
                // not-enclosing lists are never touched.
                for(int i = AbstractRnaStructureElement.getIndexFromPosition(iv.getFirstPos().getMin());i < AbstractRnaStructureElement.getIndexFromPosition(iv.getLastPos().getMax());++i) {
                    if(refList[i] == null){
                        refList[i] = this;
                    }
                }
            }
        }
    }

    @Override
    public String getFeatureType() {
        return FeatureTypes.MULTILOOP;
    }

    @Override
    public Region getRegion() {
        return region;
    }

    @Override
    public String getDescription() {
        return descriptionStrings[0];
    }

    public String getEnergyContributionDescription() {
        // The text is built from the stored region each time and does not depend on any sequence,
        // which is why the overload below can ignore its argument.
        return descriptionStrings[5]+getRegion().toUserString()+descriptionStrings[4]+RnaStructure.formatEnergy(getEnergyContribution());
    }
    @Override
    public String getEnergyContributionDescription(Sequence sequence) {
        return getEnergyContributionDescription();
    }

    public String getEnergyContributionForColocation(Colocation colocation)
    {
        // The colocation argument is not read, so every colocation gets the same text.
        return descriptionStrings[2]+RnaStructure.formatEnergy(getEnergyContribution());
    }

    @Override
    public int getEnergyContribution() {
        return energyContribution;
    }

    @Override
    public double getProbability() {
        // Always NaN, which compares unequal to every value, so callers must test it with
        // Double.isNaN.
        return Double.NaN;
    }

    @Override
    public String toString() {
        return descriptionStrings[1]+region+"";
    }

    @Override
    public Icon getIcon() {
        return IconLoader.loadIcon(descriptionStrings[3]);
    }
    private final static String[] descriptionStrings;

    static {
        // Six slots are filled one per pass of the outer loop, and the array is assigned to
        // descriptionStrings only after the last slot is set.
        String[] decoded = new String[6];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        outer: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // An input of exactly one character goes through the key pass before it is stored. Any
            // other length is stored as it is.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char c = work[offset];
                        int key;
                        // The key repeats every five characters, chosen by the position modulo 5.
                        switch (position % 5) {
                            case 0:
                                key = 119;
                                break;
                            case 1:
                                key = 72;
                                break;
                            case 2:
                                key = 19;
                                break;
                            case 3:
                                key = 123;
                                break;
                            default:
                                key = 89;
                                break;
                        }
                        work[offset] = (char) (c ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    // The starting state of -1 takes the default branch and fills slot 0, and
                    // states 0 through 4 fill slots 1 through 5. State 4 publishes the array and
                    // leaves the outer loop.
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            descriptionStrings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
