/*
 * Lets callers add to a history entry, and NULL is a ready implementation that leaves the entry
 * unchanged.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

public interface HistoryEntryEnricher {
	void enrich(HistoryEntry result);

	public static HistoryEntryEnricher NULL = new HistoryEntryEnricher() {
		@Override
		public void enrich(HistoryEntry result) {
		}
	};
}
