package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

import org.apache.lucene.document.Document;

public interface SerializedLazyObjectsPersistence {

	/**
	 * Fetch a LazyByteArray object from lazybyte file
	 * 
	 * @param id
	 * @param position the position of the LazyBytearray to fetch
	 * @return the byte array for the contents of the structure
	 */

	public byte[] fetchLazyByteArray(String id, int position) throws PersistenceExceptionUnchecked;

	

	/**
	 * Add a new object to this manager.
	 * 
	 * @param bytes
	 * @param id
	 * @param pos
	 */
	public void addLazyObject(byte[] bytes, String id, int pos) throws PersistenceException;
	
	
	public void startUpdate(ClcObjectHolder lazyHolder) throws PersistenceException;
	
	public boolean startInsertBefore(ClcObjectHolder lazyHolder, PersistenceStructure beforeObj) throws PersistenceException;
	
	/**
	 * 
	 * @param id
	 * @param lazyDoc
	 * @param index
	 */
	public void commitInsert(String id, Document lazyDoc, int index) throws PersistenceException;

	/**
	 * 
	 * @param id
	 * @param lazyDoc
	 * @param index
	 */
	public void commitUpdate(String id, Document lazyDoc, int index) throws PersistenceException;

}
