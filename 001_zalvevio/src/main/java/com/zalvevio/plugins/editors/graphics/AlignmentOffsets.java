/*
 * Declares four position queries: min start and max end of a compound alignment, and start and end
 * offsets of a basic alignment for a given q, each taking a boolean flag.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

interface AlignmentOffsets {
    public int getMinStart(CompoundLocalAlignment a, boolean flag);

    public int getMaxEnd(CompoundLocalAlignment a, boolean flag);

    public int getStartOffset(BasicLocalAlignment a, int q, boolean flag);

    public int getEndOffset(BasicLocalAlignment a, int q, boolean flag);
}
