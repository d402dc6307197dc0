/*
 * Single-callback interface taking an object; unlike its sibling, it does not extend
 * PermissionController.
 */
package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface NotifySequenceReversedPermissionController {
    public void notifySequenceReversed(ClcObject object);
}
