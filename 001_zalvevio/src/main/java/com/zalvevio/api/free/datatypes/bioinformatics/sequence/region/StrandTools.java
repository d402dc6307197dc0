package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

public final class StrandTools {
}
