package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.VoidResultHandler;

class NoOpVoidResultHandlerAlt extends VoidResultHandler {
	final NavigatorController controller;

	NoOpVoidResultHandlerAlt(NavigatorController controller) {
		super();
		this.controller = controller;
	}

	protected void handleResult() {
	}

	protected void handleException(PersistenceException pe) {
	}
}
