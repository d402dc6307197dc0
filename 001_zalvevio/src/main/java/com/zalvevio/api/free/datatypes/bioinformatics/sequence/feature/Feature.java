package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

public class Feature {
}
