/*
 * Builds DNA multi-aligners. Each one is a CodonTableDatabase bound to the current alignment
 * context and set up with the given match, mismatch and gap scores and the affine-penalty flag.
 */
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.api.clc.algorithms.alignment.multi.MultiAlignerFactoryFacade;
import com.zalvevio.api.clc.algorithms.alignment.multi.MultiAlignerInterface;
import com.zalvevio.base.algo.alignment.AlignmentContext;

public class MultiAlignerFactoryImpl extends MultiAlignerFactoryFacade {
    public static final int UNOBFUSCATED = 0;
    public MultiAlignerInterface createDNAMultiAligner(int nMatchScore, int nMismatchScore, int nGapCost, boolean bUseAffinePenalty) {
        return new CodonTableDatabase(AlignmentContext.current(), nMatchScore, nMismatchScore, nGapCost, bUseAffinePenalty);
    }
}
