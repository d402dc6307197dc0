package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetPattern;

/**
 * Interface implemented by classes that represent restriction enzymes. A restriction enzyme is basically considered a
 * sequence matching pattern, and a cutting offset that produces a cut-site offset when a sequence is matched by the
 * pattern.
 */
public interface Cutter {
    AlphabetPattern pattern();

    int cutOffset(boolean leftForward);
    int minCutOffset();
    int maxCutOffset();

    boolean isPalindromic();
    boolean isBlunt();
}
