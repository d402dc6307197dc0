package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.framework.navigation.CanSaveObject;

class OpenActionClosure0x1x2 extends CanSaveObject.SaveHandler {

	final OpenActionObjectOpener owner;

	OpenActionClosure0x1x2(OpenActionObjectOpener owner) {
		this.owner = owner;
	}

}
