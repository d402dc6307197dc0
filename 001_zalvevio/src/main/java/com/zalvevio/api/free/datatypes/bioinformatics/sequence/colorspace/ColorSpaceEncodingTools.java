package com.zalvevio.api.free.datatypes.bioinformatics.sequence.colorspace;

public final class ColorSpaceEncodingTools {
}
