/*
 * Holds the current CurrentObjectsContainer and notifies registered listeners on every
 * setCurrentContainer call. Switching deselects the old container unless it is cleaned up, then
 * selects the new one. Listeners receive both the old and the new container.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default implementation of CurrentContainerManager
 */
public class WorkspaceCurrentContainerManager implements CurrentContainerManager {

	/**
	 * Null until the first setCurrentContainer call.
	 */
	private CurrentObjectsContainer currentContainer = null;

	/**
	 * Copy-on-write, so a listener can add or remove listeners during notification without a
	 * ConcurrentModificationException.
	 */
	private List<CurrentContainerListener> listeners = new CopyOnWriteArrayList<CurrentContainerListener>();

	public WorkspaceCurrentContainerManager(WorkbenchManager wm, String workspaceId) {

	}

	private void notifyListeners(CurrentObjectsContainer oldWorkspace) {
		for (CurrentContainerListener listener : listeners) {
			listener.currentContainerChanged(oldWorkspace, currentContainer);
		}
	}

	@Override
	public void addContainerListner(CurrentContainerListener l) {
		listeners.add(l);
	}

	@Override
	public void removeContainerListener(CurrentContainerListener l) {
		listeners.remove(l);
	}

	@Override
	public void setCurrentContainer(CurrentObjectsContainer workspace) {
		CurrentObjectsContainer oldWorkspace = this.currentContainer;
		// The check compares references, so passing the current container skips selection changes.
		// Listeners are still notified, with old equal to new.
		if (workspace != currentContainer) {
			// deselect current and select new workspace

			if (currentContainer != null) {
				if (!currentContainer.isCleanedUp()) {
					this.currentContainer.setSelected(false);
				}
				this.currentContainer = workspace;
			} else {
				this.currentContainer = workspace;
			}
			// When the new container is null, selection is skipped.
			selectCurrentContainer();
		}
		notifyListeners(oldWorkspace);
	}

	public void selectCurrentContainer() {
		if (currentContainer == null)
			return;
		currentContainer.setSelected(true);

	}

	@Override
	public CurrentObjectsContainer getCurrentContainer() {
		return currentContainer;
	}

}
