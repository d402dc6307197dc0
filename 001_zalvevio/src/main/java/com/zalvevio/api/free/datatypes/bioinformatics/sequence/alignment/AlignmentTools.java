package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

public final class AlignmentTools {
}
