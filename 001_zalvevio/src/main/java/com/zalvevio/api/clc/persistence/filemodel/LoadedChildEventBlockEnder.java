/*
 * A Runnable that pairs a container with a loaded child object; running it calls endEventBlock on
 * that child.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.free.datatypes.ClcObject;

class LoadedChildEventBlockEnder implements Runnable {
	final AbstractFileSystemPersistenceContainer container;
	final ClcObject clcObject;

	LoadedChildEventBlockEnder(AbstractFileSystemPersistenceContainer container, ClcObject clcObject) {
		this.container = container;
		this.clcObject = clcObject;
	}

	public void run() {
		clcObject.endEventBlock();
	}
}
