/*
 * Track session whose data for a requested region is an iterator of features.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;

public interface FeatureTrackSession extends TrackSession<Iterator<Feature>> {    
}
