/*
 * Holds a navigator and its saved user-state map. When run, it posts a UserStatePathSelector to
 * the Swing event queue through SwingUtilities.invokeLater, so the restore always runs on the
 * event thread, whatever thread calls run.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import java.util.Map;

import javax.swing.SwingUtilities;

class UserStateRestoreScheduler implements Runnable {
	final Map map;
	final PersistenceModelNavigator navigator;

	UserStateRestoreScheduler(PersistenceModelNavigator persistenceModelNavigator, Map map) {
		this.navigator = persistenceModelNavigator;
		this.map = map;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(new UserStatePathSelector(this));
	}
}
