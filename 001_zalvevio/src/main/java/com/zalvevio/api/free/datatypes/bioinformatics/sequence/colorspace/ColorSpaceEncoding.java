/*
 * Read-only accessors for an encoding: two colour byte arrays, a reference symbol, a length,
 * phase-shift positions, the original colour string and a reversed flag.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.colorspace;

public interface ColorSpaceEncoding {

    byte[] getCorrectedColors();

    byte[] getOriginalColors();

    byte getReferenceSymbol();

    int getSequenceLength();

    int[] getPhaseShiftPositions();

    String getOriginalColorString();

    boolean isReversed();

}
