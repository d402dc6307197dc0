/*
 * Data handler that stores what a track session delivers into two shared single-value holders, the
 * latest exception in one and the latest complete result part in the other, for the caller to read
 * afterwards.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.math.misc.SingleReference;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

class TrackSessionResultReceiver<D>
  implements TrackSessionDataHandler<D>
{
  final SingleReference errorReceiver;
  final SingleReference resultReceiver;
  
  TrackSessionResultReceiver(AbstractTrackSession session, SingleReference errorReceiver, SingleReference resultReceiver)
  {
    this.errorReceiver = errorReceiver;
    this.resultReceiver = resultReceiver;
  }
  
  @Override
  public void handleException(TrackDataAccessException exception)
  {
    // A later exception replaces an earlier one.
    this.errorReceiver.r = exception;
  }
  
  @Override
  public void handleResult(ResultPart<D> result)
  {
    // only complete results are kept
    if (result.isComplete()) {
      this.resultReceiver.r = result;
    }
  }
}
