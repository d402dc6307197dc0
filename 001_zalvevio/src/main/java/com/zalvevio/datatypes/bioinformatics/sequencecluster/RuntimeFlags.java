package com.zalvevio.datatypes.bioinformatics.sequencecluster;

public final class RuntimeFlags {

    public static boolean bypass;

    public static boolean active;

    private RuntimeFlags() {
    }
}
