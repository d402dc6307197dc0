/*
 * Extends PermissionController with one callback that takes an object, a byte array, and a start
 * offset and length.
 */
package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface NotifyResiduesReplacedPermissionController extends PermissionController{
    public void notifyResiduesReplaced(ClcObject object, byte[] residues, int start, int length);

}
