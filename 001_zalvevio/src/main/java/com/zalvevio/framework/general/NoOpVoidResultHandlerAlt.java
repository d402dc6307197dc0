package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.VoidResultHandler;

class NoOpVoidResultHandlerAlt extends VoidResultHandler {
	final NavigatorController this$0;

	NoOpVoidResultHandlerAlt(NavigatorController controller) {
		super();
		this.this$0 = controller;
	}

	protected void handleResult() {
	}

	protected void handleException(PersistenceException pe) {
	}
}
