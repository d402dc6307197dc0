package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.VoidResultHandler;

class NoOpVoidResultHandler extends VoidResultHandler {
	final NavigatorController this$0;

	NoOpVoidResultHandler(NavigatorController controller) {
		super();
		this.this$0 = controller;
	}

	protected void handleResult() {
	}

	protected void handleException(PersistenceException pe) {
	}
}
