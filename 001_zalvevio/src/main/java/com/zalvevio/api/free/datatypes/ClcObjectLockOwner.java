package com.zalvevio.api.free.datatypes;

/**
 * Implemented by any class that own a {@link ClcObject}.
 * 
 * 
 */
public interface ClcObjectLockOwner {
    
    /**
     * Releases the lock on {@code object}.
     * 
     * @param object The object to release.
     * 
     * @return {@code true} if the lock was released, {@code false} otherwise.
     */
    public boolean releaseLock(ClcObject object);
    
    /**
     * Gets the description of this lock owner.
     * 
     * @return The description.
     */
    public String getDescription();
    
    /**
     * Gets the name of this lock owner.
     * 
     * @return The name.
     */
    public String getName();
}
