package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

interface AlignmentOffsets {
    public int compoundStart(CompoundLocalAlignment a, boolean flag);

    public int compoundEnd(CompoundLocalAlignment a, boolean flag);

    public int basicStart(BasicLocalAlignment a, int q, boolean flag);

    public int basicEnd(BasicLocalAlignment a, int q, boolean flag);
}
