package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * Implemented by algorithms that can generate a suitable history entry
 * @api.featured
 */
public interface HistoryInfoProvider {
  /**
   * Adds information to a history entry.
   * @param historyEntry the history entry
   */
  void addHistoryInfo(HistoryEntry historyEntry);
}
