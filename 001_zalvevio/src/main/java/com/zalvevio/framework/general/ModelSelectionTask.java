/*
 * Runnable that selects a PersistenceModel in a navigator, which must be a
 * PersistenceModelNavigator because of the cast, and then sleeps the running thread for 200 ms, in
 * the same way as ContainerSelectionTask.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.free.framework.navigation.PersistenceNavigator;
import com.zalvevio.plugins.persistencemodelnavigator.PersistenceModelNavigator;

class ModelSelectionTask implements Runnable {
	final NavigatorController controller;
	final PersistenceNavigator navigator;
	final PersistenceModel model;

	ModelSelectionTask(NavigatorController controller, PersistenceNavigator nav, PersistenceModel pm) {
		this.controller = controller;
		this.navigator = nav;
		this.model = pm;
	}

	public void run() {
		((PersistenceModelNavigator) this.navigator).setSelectedStructure(model);
		try {
			// If interrupted, the stack trace is printed and the pause ends early.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
