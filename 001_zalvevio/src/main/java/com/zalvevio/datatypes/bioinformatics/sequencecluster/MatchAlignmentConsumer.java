/*
 * A match consumer that also accepts mutable scattered local alignments.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumer;

public interface MatchAlignmentConsumer extends MatchConsumer {

  void addAlignment(MutableScatteredLocalAlignment alignment);
}
