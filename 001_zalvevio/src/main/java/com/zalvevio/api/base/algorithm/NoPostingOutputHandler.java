/*
 * Wraps another OutputHandler, drops every posted output object, and writes one debug line naming
 * the origin's class key for each dropped call. Status and message calls still reach the wrapped
 * handler.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.logging.ClcLogger;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collections;
import java.util.List;

/**
 * Makes an OutputHandler (OH) a NO-OP, that prevents any output from being posted through the OH by swallowing all
 * calls to the various postOutputObject methods.
 *
 */
public class NoPostingOutputHandler implements OutputHandler {

  protected final OutputHandler inner;

  public NoPostingOutputHandler(OutputHandler inner) {
    this.inner = inner;
  }

  @Override
  public final void postOutputObjects(List<? extends ClcObject> objects, Algo origin) throws AlgoException,
      InterruptedException {
    // Nothing is forwarded to inner. The list forms are final, so a subclass can't bring posting
    // back.
    ClcLogger.Core.debug(prefix + origin.getClassKey());
  }

  @Override
  public void postOutputObjects(ClcObject object, Algo origin) throws AlgoException, InterruptedException {
    // Wraps the object in a one-item list and goes through the final list form, so it is dropped
    // the same way.
    postOutputObjects(Collections.<ClcObject> singletonList(object), origin);
  }

  @Override
  public void postOutputObjects(ClcObject object, Algo origin, OutputInfo info) throws AlgoException,
      InterruptedException {
    postOutputObjects(Collections.<ClcObject> singletonList(object), origin, info);
  }

  @Override
  public final void postOutputObjects(List<? extends ClcObject> objects, Algo origin, OutputInfo info)
      throws AlgoException, InterruptedException {
    ClcLogger.Core.debug(prefix + origin.getClassKey());
  }

  @Override
  public void postStatus(String status, Algo origin) {
    inner.postStatus(status, origin);
  }

  @Override
  public void postMessage(String message, Algo origin) {
    inner.postMessage(message, origin);
  }

  private static final String prefix = "";

}
