package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * Holds several sequential objects that are expected to share a length.
 */
public class CompoundSequentialDataObject implements SequentialDataObject
{
    private SequentialDataObject[] objects;

    public CompoundSequentialDataObject(SequentialDataObject[] objects)
    {
        this.objects = objects;
    }

    /**
     * Returns the sequential data object at the given index.
     *
     * @param index The index to use. Between 0 and {@link #getDataObjectCount()}
     * @return The sequential data object with the given index.
     */
    public SequentialDataObject getDataObject(int index)
    {
        return objects[index];
    }

    /**
     * Get number of sequential objects in this.
     */
    public int getDataObjectCount()
    {
        return objects.length;
    }

    /**
     * Returns the length of the first contained data object.
     *
     * @return The length of this data object
     */
    public int getLength()
    {
        // Only the first object is consulted, so an empty array throws here.
        return objects[0].getLength();
    }
}
