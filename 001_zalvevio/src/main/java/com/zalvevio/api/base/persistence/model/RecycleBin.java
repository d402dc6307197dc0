package com.zalvevio.api.base.persistence.model;

/**
 * This interface defines a persistence container acting as a recycle bin for the
 * model.
 */
public interface RecycleBin extends PersistenceContainer {

	/**
	 * Empty the recyclebin (i.e. remove all containers and their content from the model). This is an optional operation and 
	 * if this operation is not supported an <code>UnsupportedOperationException</code> is thrown.
	 * <p>
	 * An implementation SHOULD throw an <code>PersistenceExceptionUnchecked</code> if an IO problem happens that stops the
	 * emptying before finished. 
	 * 
	 * @throws UnsupportedOperationException if this feature of the program does not support removing elements from the 
	 * model. 
	 */
	public void empty();
	

	/**
	 * Get number of elements in the recyclebin.
	 * 
	 * @return current number of elements in the recyclebin (i.e. they have been removed from model, but not yet finally
	 * removed)
	 */
	public long size();
}
