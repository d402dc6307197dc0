/*
 * Callback for a track session result or the access exception that replaced it.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

public interface TrackSessionResultHandler<T> {

   void handleResult(T res);

   void handleException(TrackDataAccessException tde);
}
