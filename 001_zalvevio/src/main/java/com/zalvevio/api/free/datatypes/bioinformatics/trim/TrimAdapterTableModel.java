package com.zalvevio.api.free.datatypes.bioinformatics.trim;

public class TrimAdapterTableModel {
}
