package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

public final class AlphabetPattern {
}
