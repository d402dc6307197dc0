package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.free.framework.navigation.PersistenceNavigator;

/**
 * Selects elements in a navigator of the persistence model: the selection runs on its own thread, so
 * that the navigator can first load the folders on the way.
 */
public class NavigatorController {

	private final PersistenceNavigator navigator;

	public NavigatorController(PersistenceNavigator navigator) {
		this.navigator = navigator;
	}

	/**
	 * Refresh the model and then select it (its root) in the navigator.
	 */
	public void select(PersistenceModel model) {
		// The no-op handler drops the refresh's result and errors. Each call starts a new thread.
		model.refresh(new NoOpModelRefreshHandler(this));
		new Thread(new ModelSelectionTask(this, navigator, model)).start();
	}

	/**
	 * Refresh the container and then select it in the navigator.
	 */
	public void select(PersistenceContainer container) {
		// As for models: refresh errors are dropped, and the selection runs on its own thread.
		container.refresh(new NoOpVoidResultHandler(this));
		new Thread(new ContainerSelectionTask(this, navigator, container)).start();
	}
}
