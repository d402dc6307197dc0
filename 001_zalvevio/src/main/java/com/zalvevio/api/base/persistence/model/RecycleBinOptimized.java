package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * A provider implementing this interface provides some optimized operations for
 * fetching elements. Implementing this interface is optional.
 */
public interface RecycleBinOptimized {

	/**
	 * Checks if an id exists or is in the recyclebin
	 * 
	 * @param id the id of the structure
	 * 
	 * @return true if id is present or in recyclebin
	 */
	public boolean existsOrRecycled(String id);

	/**
	 * Get a structure and if none is found, try looking in the recycle bin.
	 * 
	 * @param id the id of the structure to get
	 * 
	 * @return the persistence structure in the model (or null if none exists)
	 * 
	 * @see #existsOrRecycled
	 */
	public PersistenceStructure fetchOrGetRecycled(String id) throws PersistenceException;
	
}
