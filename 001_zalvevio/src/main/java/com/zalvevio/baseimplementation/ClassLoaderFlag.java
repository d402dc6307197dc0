/*
 * Holds one public static boolean switch, visible only within this package.
 */
package com.zalvevio.baseimplementation;

class ClassLoaderFlag {
    public static boolean enabled;
}
