package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

public final class SequencePart {
}
