package com.zalvevio.api.free.framework.currentobject;

/**
 * The CurrentContainerListener interface is used to set listeners to a current
 * object container, which is defined by the CurrentObjectsContainer interface.
 * The class implementing this interface can be attached to the current object
 * container.
 * 
 */
public interface CurrentContainerListener{

	/**
	 * The method will be run to perform whatever action is decided when the
	 * current container changes.
	 * 
	 * @param old
	 *            The CurrentObjectsContainer before the change.
	 * 
	 * @param current
	 *            The CurrentObjectsContainer after the change.
	 */
	void currentContainerChanged( CurrentObjectsContainer old, CurrentObjectsContainer current);
}
