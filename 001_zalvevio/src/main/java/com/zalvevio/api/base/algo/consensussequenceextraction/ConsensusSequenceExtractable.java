/*
 * Deprecated ClcObject view of indexed match list sessions: size gives the count and
 * getMatchListSession fetches one by index.
 */
package com.zalvevio.api.base.algo.consensussequenceextraction;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListSession;

@Deprecated
public interface ConsensusSequenceExtractable 
extends ClcObject {
    
	@Deprecated
    public int size();
    
	@Deprecated
    public MatchListSession getMatchListSession(int i) throws IndexOutOfBoundsException;
    
}
