package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.data.bioinformatics.gis.track.AbstractTrackTypeValue;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Base class of the track types: holds the name of the type.
 */
public abstract class AbstractTrackType<I> implements TrackType<I>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not final, so restoreStateAbstractTrackValue can set it after the no-argument constructor.
     * Until then it is null.
     */
    private String name;

    protected AbstractTrackType(String name) {
        this.name = name;
    }

    /**
     * Used by subclasses restoring from a value object; the name is set by restoreStateAbstractTrackValue.
     */
    protected AbstractTrackType() {
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the object to serialize in place of this type. Types that have a value object
     * override this.
     */
    public Object writeReplace() throws ObjectStreamException {
        // Java serialization writes the returned object, so returning this keeps the default form.
        return this;
    }

    /**
     * Adds the fields of the abstract track type to the value. To be used in subclasses' writeReplace.
     */
    protected final void writeReplaceAbstractTrackType(AbstractTrackTypeValue value) {
        value.name = name;
    }

    /**
     * Restores the fields of the abstract track type from the value. To be used in subclasses' restoreState.
     */
    protected final void restoreStateAbstractTrackValue(AbstractTrackTypeValue value) {
        name = (String) value.name;
    }
}
