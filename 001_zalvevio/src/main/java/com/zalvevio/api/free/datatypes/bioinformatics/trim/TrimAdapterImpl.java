package com.zalvevio.api.free.datatypes.bioinformatics.trim;

public class TrimAdapterImpl implements TrimAdapter {
}
