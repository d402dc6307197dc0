package com.zalvevio.api.base.util.clcurl.identifiers;

import java.util.List;

/**
 * A class representing an entry in a ClcPersistence instance.
 */
public class ClcPersistenceEntry {
	
	/**
	 * The path list is held by reference, so later changes by the caller show through this entry.
	 */
	private String persistenceModel;
	private List<String> objectPath;

        /**
         * Construct a new instance of ClcPersistenceEntry.
         *
         * @param persistenceModel The name of the persistence model.
         * @param objectPath The path of the object.
         */
	public ClcPersistenceEntry(String persistenceModel, List<String> objectPath) {
		this.persistenceModel = persistenceModel;
		this.objectPath = objectPath;
	}

        /**
         * Returns the name of the persistence model.
         *
         * @return The name of the persistence model.
         */
	public String getPersistenceModel() {
		return persistenceModel;
	}

        /**
         * Returns the path of the object.
         *
         * @return The path of the object.
         */
	public List<String> getObjectPath() {
		return objectPath;
	}
}
