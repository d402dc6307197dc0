package com.zalvevio.api.free.datatypes.bioinformatics.graphlet;

public enum GraphletResolution {
}
