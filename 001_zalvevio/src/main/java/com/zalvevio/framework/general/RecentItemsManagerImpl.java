/*
 * Keeps one newest-first list per item user, created on first insert and trimmed to ten entries.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.workbench.RecentItemsManager;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The elements most recently opened, newest first, per user (e.g. the editors),
 * at most {@link #MAX_ITEMS} each.
 */
public class RecentItemsManagerImpl implements RecentItemsManager {

	public static final int MAX_ITEMS = 10;

	private final Map<ItemUser, LinkedList<PersistenceStructure>> items =
			new EnumMap<ItemUser, LinkedList<PersistenceStructure>>(ItemUser.class);

	public synchronized void insertStructure(PersistenceStructure structure, ItemUser user) {
		LinkedList<PersistenceStructure> list = items.get(user);
		if (list == null) {
			list = new LinkedList<PersistenceStructure>();
			items.put(user, list);
		}
		// Removal uses equals, so re-inserting a known structure only moves it to the front; with
		// ten entries, a new one pushes the oldest out.
		list.remove(structure);
		list.addFirst(structure);
		while (list.size() > MAX_ITEMS) {
			list.removeLast();
		}
	}
}
