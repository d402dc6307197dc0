package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.framework.navigation.CanSaveObject;

class OpenActionClosure0x1x2 extends CanSaveObject.SaveHandler {

	final OpenActionClosure0x1 owner;

	OpenActionClosure0x1x2(OpenActionClosure0x1 owner) {
		this.owner = owner;
	}

}
