package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

public final class FeatureTools {
}
