/*
 * Track session whose data is an iterable of graphlets, with a format for their values.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;

public interface GraphletTrackSession extends TrackSession<Iterable<Graphlet>> {    
    public String getValueFormatString();
}
