/*
 * Save handler that keeps a reference to its owning OpenActionObjectOpener and adds nothing else.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.framework.navigation.CanSaveObject;

class OpenActionSaveHandler extends CanSaveObject.SaveHandler {

	final OpenActionObjectOpener owner;

	OpenActionSaveHandler(OpenActionObjectOpener owner) {
		this.owner = owner;
	}

}
