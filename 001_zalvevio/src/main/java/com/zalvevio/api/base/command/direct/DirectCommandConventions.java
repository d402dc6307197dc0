/*
 * Joins an interface's qualified name and a method name into a command id, and recovers the
 * interface part from such an id.
 */
package com.zalvevio.api.base.command.direct;

import java.lang.reflect.Method;

/**
 * Helper class for creating Direct Server Command IDs from a reflected method.
 */
public class DirectCommandConventions {

    private static final String MESSAGE_SUFFIX = "".intern();

    public static String createDirectCommandIdFrom(
            Class<? extends DirectServerCommand> interfaceClass, Method method) throws IllegalArgumentException {
        return createDirectCommandIdFrom(interfaceClass, method.getName());
    }

    public static String createDirectCommandIdFrom(
            Class<? extends DirectServerCommand> interfaceClass,
            String methodName) throws IllegalArgumentException {
        // Any non-interface type is rejected with IllegalArgumentException.
        if (!interfaceClass.isInterface()) {
            throw new IllegalArgumentException(interfaceClass.getName() + MESSAGE_SUFFIX);
        }
        return interfaceClass.getName() + "" + methodName;
    }

    public static String getInterfaceDefiningDirectServerCommandsFrom(
            final String directCommandId, final String methodName) {
        // Cuts at the last occurrence of methodName and also drops the one character before it; if
        // methodName is missing or starts the id, the end index is negative and substring throws.
        final int methodNameIndex = directCommandId.lastIndexOf(methodName);
        return directCommandId.substring(0, methodNameIndex - 1);
    }
}
