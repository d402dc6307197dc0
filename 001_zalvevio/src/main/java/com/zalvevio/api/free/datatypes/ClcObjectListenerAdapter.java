package com.zalvevio.api.free.datatypes;

/**
 * Empty implementation of {@link ClcObjectListener}.
 * 
 */
public class ClcObjectListenerAdapter implements ClcObjectListener {

    @Override
    public void objectChanged(ClcObject object) {

        // Do nothing
    }

    @Override
    public void dirtyChanged(ClcObject object, boolean newDirty) {

        // Do nothing
    }

    @Override
    public void ownerChanged(ClcObject object, ClcObjectLockOwner newLockOwner) {

        // Do nothing
    }

    @Override
    public void fieldsChanged(ClcObject object, boolean fieldHaveChanged) {

        // Do nothing
    }

}
