/*
 * Runnable that selects a PersistenceContainer in a navigator and then sleeps the running thread
 * for 200 ms. Because of the cast, the navigator must be a PersistenceModelNavigator.
 * ModelSelectionTask does the same for a PersistenceModel.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.free.framework.navigation.PersistenceNavigator;
import com.zalvevio.plugins.persistencemodelnavigator.PersistenceModelNavigator;

class ContainerSelectionTask implements Runnable {
	final NavigatorController controller;
	final PersistenceNavigator navigator;
	final PersistenceContainer container;

	ContainerSelectionTask(NavigatorController controller, PersistenceNavigator nav, PersistenceContainer pm) {
		this.controller = controller;
		this.navigator = nav;
		this.container = pm;
	}

	public void run() {
		((PersistenceModelNavigator)navigator).setSelectedStructure(container);
		try {
			// If interrupted, the stack trace is printed and the pause ends early.
			Thread.sleep(200);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}
}
