package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups several PhyloEvents into one event, kept in insertion order in an ArrayList.
 */
public final class PhyloCompoundEvent implements PhyloEvent {

    private List<PhyloEvent> eventList;

    public PhyloCompoundEvent() {
        eventList = new ArrayList<PhyloEvent>();
    }

    public void addEvent(PhyloEvent event) {
        eventList.add(event);
    }

    public List<PhyloEvent> getEventList() {
        // Returns the live list itself, so changes made through it alter this event.
        return eventList;
    }
}
