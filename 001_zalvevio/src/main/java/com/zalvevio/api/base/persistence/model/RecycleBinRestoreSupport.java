package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

import java.util.Date;

/**
 * This interface defines a persistence container acting as a recyclebin for the
 * model which has support for restoring a content of the recyclebin.
 */
public interface RecycleBinRestoreSupport extends RecycleBin {

	/**
	 * 
	 * @param structure
	 * @return the container where the structure was removed from
	 * @throws PersistenceException 
	 */
	public PersistenceContainer getOriginalContainer(PersistenceStructure structure) throws PersistenceException;

	/**
	 * Get info on when the "thing" was removed.
	 * 
	 * @param structure
	 * @throws PersistenceException
	 */
	public Date getRemoveTime(PersistenceStructure structure) throws PersistenceException;

	/**
	 * Get user info on who removed the "thing".
	 * 
	 * @param structure
	 * @throws PersistenceException
	 */
	public String getUser(PersistenceStructure structure) throws PersistenceException;
	
	
}
