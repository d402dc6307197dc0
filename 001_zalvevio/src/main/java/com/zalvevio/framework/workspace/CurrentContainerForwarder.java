/*
 * Relays current-container change events to its WorkspaceNavigator owner, passing along only the
 * container that was replaced.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

class CurrentContainerForwarder implements CurrentContainerListener {

	CurrentContainerForwarder(WorkspaceNavigator workspaceNavigator) {
		this.owner = workspaceNavigator;
	}
	public void currentContainerChanged(CurrentObjectsContainer oldCont, CurrentObjectsContainer newCont) 
	{
		// newCont is dropped here, so the navigator hook sees only the previous container.
		WorkspaceNavigator.access$100(owner, oldCont);
	}

	final WorkspaceNavigator owner;
}
