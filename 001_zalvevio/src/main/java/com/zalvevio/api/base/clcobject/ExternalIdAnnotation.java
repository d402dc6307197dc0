/*
 * Static helpers that read, write and remove one annotation, keyed by the EXTERNAL_ID constant, on
 * a ClcObject.
 */
package com.zalvevio.api.base.clcobject;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A helper class for accessing the external id annotation
 * stored with {@code ClcObject}s.
 */
public final class ExternalIdAnnotation {

    private static final String EXTERNAL_ID = "".intern();

    private ExternalIdAnnotation() {
    }

    public static boolean hasExternalId(ClcObject clcObject) {
        return clcObject.hasAnnotation(EXTERNAL_ID);
    }

    public static String getExternalId(ClcObject clcObject) {
        // Checking first makes an absent annotation yield null; a stored value that is not a
        // String would fail the cast with ClassCastException.
        if (hasExternalId(clcObject)) {
            return (String) clcObject.getAnnotation(EXTERNAL_ID);
        }
        return null;
    }

    public static void setExternalId(ClcObject clcObject, String externalId) {
        clcObject.addAnnotation(EXTERNAL_ID, externalId);
    }

    public static void removeExternalId(ClcObject clcObject) {
        clcObject.removeAnnotation(EXTERNAL_ID);
    }

}
