/*
 * Lazily created singleton that maps each data source's name to its UI, so lookups match any
 * DataSource object with the same name.
 */
package com.zalvevio.api.clc.search.api;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.HashMap;

/**
 * This manager keeps track of the associations between
 * data sources and their UI.
 */
public final class DataSourceManager {

	private HashMap<String, DataSourceUI> register;
	
	private static DataSourceManager instance;
	
	private DataSourceManager() {
		register = new HashMap<String, DataSourceUI>();
	}
	
	public static DataSourceManager getInstance() {
		if (instance == null) {
			instance = new DataSourceManager();
		}
		return instance;
	}
	
	public <T extends ClcObject> void registerDataSourceUI(DataSource<T> dataSource, DataSourceUI dataSourceUI) {
		// Registering another source with the same name replaces the earlier UI.
		register.put(dataSource.getName(), dataSourceUI);
	}
	
	public <T extends ClcObject> DataSourceUI getDataSourceUI(DataSource<T> dataSource) {
		// Returns null when no UI was registered under that name.
		return register.get(dataSource.getName());
	}
	
}
