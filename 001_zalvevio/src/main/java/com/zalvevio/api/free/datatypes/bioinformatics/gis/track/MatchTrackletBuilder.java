package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumer;

/**
 * Interface of tracklet builders for match tracks.
 * 
 */
public interface MatchTrackletBuilder  extends MatchConsumer {



    /**
     * Generate resulting tracklet.
     * @param activity Activity for reporting progress
     * @param reference Reference sequence for the matches.
     * @return Resulting tracklet.
     * @throws InterruptedException
     */
    public MatchTracklet finish( SymbolSource reference, Activity activity )
        throws InterruptedException;


    
}
