/*
 * Names a restriction enzyme and gives its Cutter, its methylation strings for each end and its
 * star-activity flag.
 */
package com.zalvevio.api.base.bioinformatics.cloning.enzymes;

import com.zalvevio.api.base.bioinformatics.cloning.Cutter;
import com.zalvevio.api.base.bioinformatics.cloning.SequenceEnd;

import java.util.Map;

public interface RestrictionEnzyme extends Comparable<RestrictionEnzyme>
{
    String name();
    Cutter asCutter();
    Map<SequenceEnd, String> methylation();

    boolean hasStarActivity();
}
