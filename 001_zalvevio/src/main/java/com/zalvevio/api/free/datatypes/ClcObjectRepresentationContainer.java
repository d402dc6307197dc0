package com.zalvevio.api.free.datatypes;

/**
 * An object container which represents lower level representations of the same object.
 * 
 * 
 */
public interface ClcObjectRepresentationContainer extends ClcObjectContainer {

    /**
     * Updates the representation IDs of the container.
     */
    public void updateRepresentationIds();

}
