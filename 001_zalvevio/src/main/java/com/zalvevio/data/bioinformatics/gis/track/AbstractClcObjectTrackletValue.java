package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted state of a tracklet whose data come from another object: the object and
 * whether the tracklet contains it (AbstractClcObjectTracklet).
 */
public abstract class AbstractClcObjectTrackletValue extends AbstractTrackletValue {

    private static final long serialVersionUID = 1L;

    public Object referencedObject;
    /**
     * Reads as false when the serialized data lack this field.
     */
    public boolean contained;
}
