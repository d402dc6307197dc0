package com.zalvevio.plugins.persistencemodelnavigator;

import java.util.Map;

import javax.swing.SwingUtilities;

class PersistenceModelNavigatorClosure25 implements Runnable {
	final Map map;
	final PersistenceModelNavigator navigator;

	PersistenceModelNavigatorClosure25(PersistenceModelNavigator persistenceModelNavigator, Map map) {
		this.navigator = persistenceModelNavigator;
		this.map = map;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(new UserStatePathSelector(this));
	}
}
