package com.zalvevio.api.free.datatypes.bioinformatics.variant;

public enum Zygosity {
}
