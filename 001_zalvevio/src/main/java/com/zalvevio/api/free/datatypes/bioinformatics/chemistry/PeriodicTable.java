package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

public final class PeriodicTable {
}
