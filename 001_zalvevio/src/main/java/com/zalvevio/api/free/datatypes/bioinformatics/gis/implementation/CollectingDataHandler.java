/*
 * Acts as a TrackSessionDataHandler that remembers only the most recent result part and the most
 * recent exception. Each callback overwrites its own field, and neither field is ever reset, so
 * the handler reflects the last call of each kind.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

/**
 * A handler which collects the last result part and the last exception
 * in its fields.
 */
public class CollectingDataHandler<D> implements TrackSessionDataHandler<D> {
  
  TrackDataAccessException exception = null;
  
  ResultPart<D> resultPart = null;
  
  /**
   * Becomes true after the first handleException call and stays true even if later results arrive.
   */
  public boolean failed() {
    return exception != null;
  }
  
  /**
   * Replaces any earlier exception, so only the last failure can be read back.
   */
  @Override
  public void handleException(TrackDataAccessException exception) {
    this.exception = exception;
  }

  @Override
  public void handleResult(ResultPart<D> resultPart) {
    this.resultPart = resultPart;
  }
  
  public TrackDataAccessException getException() {
    return exception;
  }
  
  public ResultPart<D> getLastResultPart() {
    return resultPart;
  }

}
