package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of a region of an object, made of intervals in the order the user selected
 * them, and the active (cursor) position. Subclasses tell the listeners of their object.
 *
 * @param <C> the type of the selected object.
 */
public abstract class DefaultRegionSelection<C extends ClcObject> implements RegionSelection<C> {

    private final C object;

    /**
     * Null means nothing is selected, and isEmpty depends on that. The intervals are in selection
     * order, so the last one is the most recent.
     */
    private Region region;

    private RenderPosition activePosition;

    protected DefaultRegionSelection(C object) {
        this.object = object;
    }

    /**
     * The length of {@code object}, which bounds the selection.
     */
    protected abstract int getLength(C object);

    public C getObject() {
        return object;
    }

    public boolean isEmpty() {
        return region == null;
    }

    public void clear() {
        region = null;
        fireSelectionChanged();
    }

    /**
     * The selected region, or null if nothing is selected.
     */
    public Region getRegion() {
        return region;
    }

    /**
     * Adds the intervals of {@code added} after the selected ones.
     */
    public void addRegion(Region added) {
        if (added == null) {
            return;
        }
        if (region == null) {
            // The first region added is taken as it is.
            region = added;
        } else {
            // A copy of the intervals is changed and a new Region built from it, so the old region
            // is not altered.
            List<Interval> intervals = intervals(region);
            intervals.addAll(intervals(added));
            region = new Region(intervals);
        }
        fireSelectionChanged();
    }

    public void setRegion(Region region) {
        this.region = region;
        fireSelectionChanged();
    }

    /**
     * Selects {@code region} and puts the active position at its end.
     */
    public void setRegionAndActivePosition(Region region) {
        this.region = region;
        // A null region clears the selection but leaves the active position as it was.
        if (region != null) {
            activePosition = new RenderPosition(region.getLastPos().getMax());
        }
        fireSelectionChanged();
    }

    /**
     * Replaces the last selected interval by {@code interval}.
     */
    public void setLastInterval(Interval interval) {
        if (region == null) {
            region = new Region(interval);
        } else {
            List<Interval> intervals = intervals(region);
            intervals.set(intervals.size() - 1, interval);
            region = new Region(intervals);
        }
        fireSelectionChanged();
    }

    /**
     * Makes {@code interval} the last selected interval, moved there if it is selected.
     */
    public void makeLastInterval(Interval interval) {
        if (region == null) {
            region = new Region(interval);
        } else {
            List<Interval> intervals = intervals(region);
            // Removes the first equal interval if one is there; otherwise the interval is only
            // appended.
            intervals.remove(interval);
            intervals.add(interval);
            region = new Region(intervals);
        }
        fireSelectionChanged();
    }

    public Interval getLastInterval() {
        return region == null ? null : region.getIntervalAt(region.numIntervals() - 1);
    }

    /**
     * Moves the last selected interval by {@code offset}, keeping it within the object.
     */
    public void moveLastInterval(int offset) {
        Interval last = getLastInterval();
        if (last == null) {
            return;
        }
        int length = getLength(object);
        int start = last.getFirstPos().getMin();
        int end = last.getLastPos().getMax();
        // The move is clamped so the interval stays in 0..length. With length 100, interval 90..98
        // and offset 5, the move is min(5, 2) = 2.
        int move = Math.max(-start, Math.min(offset, length - end));
        setLastInterval(last.getInterval(last.getFirstPos().getMovedPosition(move),
                last.getLastPos().getMovedPosition(move), last.getStrand()));
    }

    public void setActivePosition(int position) {
        // Unlike the region setters, setting the active position fires no selection event.
        activePosition = new RenderPosition(position);
    }

    public void setActivePosition(RenderPosition position) {
        activePosition = position;
    }

    /**
     * The active position, or null if there is none.
     */
    public RenderPosition getActivePosition() {
        return activePosition;
    }

    /**
     * Returns a new mutable list, so callers may edit it without changing the region.
     */
    protected static List<Interval> intervals(Region region) {
        List<Interval> intervals = new ArrayList<Interval>(region.numIntervals());
        for (int i = 0; i < region.numIntervals(); i++) {
            intervals.add(region.getIntervalAt(i));
        }
        return intervals;
    }

}
