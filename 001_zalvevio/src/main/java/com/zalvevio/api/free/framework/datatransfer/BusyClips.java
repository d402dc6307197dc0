package com.zalvevio.api.free.framework.datatransfer;

import com.zalvevio.api.free.datatypes.BusyClcObject;

/**
 * The BusyClips class is used to store BusyClcObjects that are cut or copied so that they 
 * can be pasted at a later time.
 * 
 *
 */

public final class BusyClips {
    private static BusyClcObject[] objects;

    private BusyClips() {
    }

    /**
     * Returns the stored array of {@link BusyClcObject}s.
     * 
     */    
    public static BusyClcObject[] getObjects() {
        return objects;
    }

    /**
     * Stores an array of {@link BusyClcObject}s in memory.
     */    
    public static void setObjects(BusyClcObject[] objects) {
        BusyClips.objects = objects;
    }

    /**
     * Removes the {@link BusyClcObject}s stored in memory.
     */    
    public static void clear() {
        objects = null;
    }
}
