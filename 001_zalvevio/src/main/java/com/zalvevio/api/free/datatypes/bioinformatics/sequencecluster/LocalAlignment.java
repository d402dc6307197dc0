/*
 * Merges BasicLocalAlignment and ScatteredLocalAlignment into one type that also reports getStep.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface LocalAlignment extends BasicLocalAlignment, ScatteredLocalAlignment {
    int getStep();
}
