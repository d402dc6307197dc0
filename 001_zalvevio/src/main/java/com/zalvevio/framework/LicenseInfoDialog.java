/*
 * Holds one shared static int, RuntimeFlags, which stays zero until some code assigns it.
 */
package com.zalvevio.framework;

class LicenseInfoDialog {
    public static int RuntimeFlags;
}
