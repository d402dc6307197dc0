package com.zalvevio.api.free.datatypes;

import java.util.List;

/**
 * Objects that contain {@link ClcObject}s implement this interface.
 * 
 * 
 */
public interface ClcObjectContainer extends ClcObjectComponent {

    /**
     * Gets a list of the contained objects.
     * 
     * @return A list of the contained objects.
     */
    public List<ClcObject> getContainedObjects();

    /**
     * Gets an element by its ID,
     * 
     * @param id Element's ID.
     * 
     * @return element or {@code null} if non-existing
     */
    public ClcObject getContainedObjectById(String id);

    /**
     * Sets the container object.
     * 
     * @param newMainObject The new container object.
     */
    public void setContainerObject(ClcObject newMainObject);

    /**
     * Gets the container object for the elements. 
     * 
     * @return The container object.
     */
    public ClcObject getContainerObject();
}
