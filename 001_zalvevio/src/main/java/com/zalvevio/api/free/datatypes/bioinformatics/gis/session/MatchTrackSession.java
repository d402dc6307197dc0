package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.util.List;

/**
 * Track session whose data is a list of scattered local alignments,
 * together with the global alignment of the main sequence of this track.
 */
public interface MatchTrackSession extends TrackSession<List<ScatteredLocalAlignment>> {

    /**
     * Returns the residue bytes of the main sequence of this track
     * @return the residue bytes of the main sequence of this track
     */
    public BulkByteIterator getMainResidueIterator();

    public GlobalAlignment getGlobalAlignment();
    
}
