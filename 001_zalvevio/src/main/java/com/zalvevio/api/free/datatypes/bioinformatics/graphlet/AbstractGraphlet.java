package com.zalvevio.api.free.datatypes.bioinformatics.graphlet;

public abstract class AbstractGraphlet {
}
