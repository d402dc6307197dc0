/*
 * Reads one tracklet's data over a position range, either blocking with a return value or through
 * a handler, and is then closed.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

public interface TrackSession<D> {

   Tracklet<?> getTracklet();

   int getLength();

   Granularity getGranularity();

   D getData(int from, int to, Activity mon) throws InterruptedException;

   void getData(int from, int to, Activity activity, TrackSessionDataHandler<D> handler);

   void close();
}
