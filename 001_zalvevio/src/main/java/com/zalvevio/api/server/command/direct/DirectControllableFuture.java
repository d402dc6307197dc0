package com.zalvevio.api.server.command.direct;

import com.zalvevio.api.base.command.direct.DirectControllable;

/**
 * A class that is used to give context to a direct future, to be able to stop the execution of the direct command
 * and follow progression and status description, and to receive the result or the failure of the command.
 * <br>
 */
public abstract class DirectControllableFuture<T> extends DirectControllable {
  public static boolean bypassFlag;
  
  public abstract void onSuccess(T result);
  
  public abstract void onFailure(Throwable error);
}
