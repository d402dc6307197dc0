package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

public final class UncertainPosition extends Position {
}
