package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Implemented by objects that respond to changes in the selected objects of a navigator
 *
 */
public interface NavigatorListener {

    /**
     * Forwards a change in the current object selection.
     *
     * @param oldObjects The old object selection.
     * @param newObjects The new object selection.
     */
    void currentObjectsChanged(ClcObject[] oldObjects, ClcObject[] newObjects);

    void currentObjectTypesChanged(Class<?>[] oldTypes, Class<?>[] newTypes);
}
