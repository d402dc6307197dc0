package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;

/**
 * Track session whose data is an iterator of features.
 */
public interface BandTrackSession extends TrackSession<Iterator<Feature>> {     
}
