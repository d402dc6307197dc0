package com.zalvevio.api.free.datatypes;

import java.util.List;

/**
 * A listener that can be attached to a {@link ClcStack} to listen for changes in the {@link ClcStack}. The
 * ClcStackListener.update method is called both if the ClcStack changes because of push or pop
 * operations, and if the ClcStack changes because some ClcObject is renamed or reordered.
 */
public interface ClcStackListener{
  public void update(List stack);
}
