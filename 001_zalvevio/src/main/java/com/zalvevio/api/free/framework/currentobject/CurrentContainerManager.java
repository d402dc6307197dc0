package com.zalvevio.api.free.framework.currentobject;

/**
 * Interface for managing the current objects of the application.
 */
public interface CurrentContainerManager {

	/**
	 * Add a CurrentContainerListener that executes the code necessary when the current container changes.
	 * @param listener
	 */
	public void addContainerListner(CurrentContainerListener listener);

	/**
	 * Remove a container listener, so that the code specified by this listener will no longer be run.
	 * @param listener
	 */
	public void removeContainerListener(CurrentContainerListener listener);

    /** Sets the current container.
     * @param container */
	public void setCurrentContainer(CurrentObjectsContainer container);

	/**
	 * @return Returns the current container.
	 */
	public CurrentObjectsContainer getCurrentContainer();


}
