package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;

/**
 * A pairwise view of a local alignment: a whole scattered alignment seen as one basic alignment,
 * or one of its children.
 */
public interface LocalAlignmentView extends BasicLocalAlignment {
}
