/*
 * Holds one static, mutable int shared across the package.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

final class ControlFlags {

    public static int mode;

    private ControlFlags() {
    }
}
