/*
 * Collects IndexedByte items into two separate lists, one for start items and one for end items,
 * each in insertion order. The getters return the live lists, so a caller's changes affect this
 * store.
 */
package com.zalvevio.plugins.editors.graphics;

import java.util.ArrayList;
import java.util.List;

public class IndexedByteStore {
	private final List<IndexedByte> startItems = new ArrayList<IndexedByte>();
	private final List<IndexedByte> endItems = new ArrayList<IndexedByte>();

	public void addStartItem(IndexedByte item) {
		startItems.add(item);
	}

	public List<IndexedByte> getStartItems() {
		return startItems;
	}

	public void addEndItem(IndexedByte item) {
		endItems.add(item);
	}

	public List<IndexedByte> getEndItems() {
		return endItems;
	}
}
