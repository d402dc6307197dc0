package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Each query returns a Permissions set for one object and context; callers refuse, warn about,
 * notify about or reserve those operations.
 */
public interface PermissionController{
    /**
     * Indicates if changes should be rejected in some cases.
     * @param object  the object about to be changed.
     * @param context  provides a context for the method call
     * @return the {@link Permissions} that should be refused.
     */
    Permissions getDeniedPermissions(ClcObject object, Object context);

    /**
     * Indicates if a user dialog should be presented in some cases before applying changes to an object
     * @param object  the object about to be changed.
     * @param context  provides a context for the method call
     *
     * @return the {@link Permissions} that causes a warning to be presented to the user before the method is executed.
     */
    Permissions getWarnPermissions(ClcObject object, Object context);

    /**
     * Indicates for which {@link Permissions} a message should appear immediately <em>before</em> the methods are executed.
     * @param object  the object about to be changed.
     * @param context  provides a context for the method call
     * @return the {@link Permissions} that causes a notification to be presented immediately <em>before</em> these methods are executed.
     */
    Permissions getNotifyPermissions(ClcObject object, Object context);

    /**
     * When an operation is invoked on an object that is reserved according to
     * {@link PermissionController#getReservedPermissions(ClcObject, Object) getReservedPermissions(ClcObject, Object)},
     * a message can be presented to the user.
     * @return  the reason the object should not be tampered with.
     */
    String getReason();

    
    /**
     * Indicates if a method invocation should be given special attention in some cases.
     * @param object  the object about to be changed.
     * @param context  provides a context for the method call
     *
     * @return the {@link Permissions} that are reserved.
     */
    Permissions getReservedPermissions(ClcObject object, Object context);

    
}
