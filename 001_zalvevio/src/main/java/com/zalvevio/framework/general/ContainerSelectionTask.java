package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.free.framework.navigation.PersistenceNavigator;
import com.zalvevio.plugins.persistencemodelnavigator.PersistenceModelNavigator;

class ContainerSelectionTask implements Runnable {
	final NavigatorController this$0;
	final PersistenceNavigator navigator;
	final PersistenceContainer container;

	ContainerSelectionTask(NavigatorController controller, PersistenceNavigator nav, PersistenceContainer pm) {
		this.this$0 = controller;
		this.navigator = nav;
		this.container = pm;
	}

	public void run() {
		((PersistenceModelNavigator)navigator).setSelectedStructure(container);
		try {
			Thread.sleep(200);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}
}
