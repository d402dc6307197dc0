/*
 * A VoidResultHandler whose success and PersistenceException callbacks both do nothing, so any
 * call given it ignores both outcomes; the controller is only stored.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.VoidResultHandler;

class NoOpModelRefreshHandler extends VoidResultHandler {
	final NavigatorController controller;

	NoOpModelRefreshHandler(NavigatorController controller) {
		super();
		this.controller = controller;
	}

	protected void handleResult() {
	}

	protected void handleException(PersistenceException pe) {
	}
}
