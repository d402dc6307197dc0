/*
 * Track session that carries no data, its data type being Void.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

public interface LineTrackSession extends TrackSession<Void> {    
}
