/*
 * A Runnable that pairs a container with an inserted child object; running it ends the child's
 * event block through endEventBlock.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.free.datatypes.ClcObject;

class InsertedFileEventBlockEnder implements Runnable {
	final AbstractFileSystemPersistenceContainer container;
	final ClcObject childObject;

	InsertedFileEventBlockEnder(AbstractFileSystemPersistenceContainer container, ClcObject childObject) {
		this.container = container;
		this.childObject = childObject;
	}

	public void run() {
		childObject.endEventBlock();
	}
}
