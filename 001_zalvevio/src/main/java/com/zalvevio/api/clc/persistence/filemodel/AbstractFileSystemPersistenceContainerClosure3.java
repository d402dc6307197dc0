package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.free.datatypes.ClcObject;

class AbstractFileSystemPersistenceContainerClosure3 implements Runnable {
	final AbstractFileSystemPersistenceContainer container;
	final ClcObject clcObject;

	AbstractFileSystemPersistenceContainerClosure3(AbstractFileSystemPersistenceContainer container, ClcObject clcObject) {
		this.container = container;
		this.clcObject = clcObject;
	}

	public void run() {
		clcObject.endEventBlock();
	}
}
