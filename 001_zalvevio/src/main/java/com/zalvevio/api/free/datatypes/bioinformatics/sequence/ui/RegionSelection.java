/*
 * Describes a selection held against one object. It consists of a region plus a last interval and
 * an active position, with methods to change them and separate methods to signal that the
 * selection changed or should be highlighted.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public interface RegionSelection<C extends ClcObject> {
    C getObject();

    boolean isEmpty();

    void fireSelectionChanged();

    void fireHighlightEvent();

    void clear();

    Region getRegion();

    void addRegion(Region region);

    void setRegion(Region region);

    void setRegionAndActivePosition(Region region);

    void setLastInterval(Interval interval);

    void makeLastInterval(Interval interval);

    Interval getLastInterval();

    void setActivePosition(int position);

    void setActivePosition(RenderPosition position);

    RenderPosition getActivePosition();

    void moveLastInterval(int offset);
}
