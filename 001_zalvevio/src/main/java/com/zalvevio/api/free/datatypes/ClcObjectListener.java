package com.zalvevio.api.free.datatypes;

/**
 * Listeners to {@link ClcObject}s must implement this interface to receive state changes
 * events.
 * 
 * 
 */
public interface ClcObjectListener {

    /**
     * Called when the object's content has changed.
     * 
     * @param object
     *            The changed (abstract) object.
     */
    public void objectChanged(ClcObject object);

    /**
     * Called when the dirty flag has been changed.
     * 
     * @param object The changed (abstract) object.
     * @param newDirty The new dirty status.
     */
    public void dirtyChanged(ClcObject object, boolean newDirty);

    /**
     * Called when the owner has been changed.
     * 
     * @param object The changed (abstract) object.
     * @param newLockOwner The new lock owner.
     */
    public void ownerChanged(ClcObject object, ClcObjectLockOwner newLockOwner);

    /**
     * Called when fields may have been changed.
     * 
     * @param object The changed (abstract) object.
     * @param fieldHasChanged If {@code true}, then a field has actually changed.
     */
    public void fieldsChanged(ClcObject object, boolean fieldHasChanged);

}
