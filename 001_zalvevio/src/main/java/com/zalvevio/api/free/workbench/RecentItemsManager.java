package com.zalvevio.api.free.workbench;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

/**
 * Keeps the lists of recently used items (elements and folders), for each
 * kind of use.
 */
public interface RecentItemsManager {

	/**
	 * The kinds of use that an item is remembered for
	 */
	public enum ItemUser {
		/** The item was opened in an editor */
		EDITOR
	}

	/**
	 * Puts the structure first in the list of recently used items of the
	 * given use.
	 */
	void insertStructure(PersistenceStructure structure, ItemUser user);
}
