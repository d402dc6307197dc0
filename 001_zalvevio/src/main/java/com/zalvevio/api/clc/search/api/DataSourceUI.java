/*
 * Creates a data source's context actions, which act on selected search results.
 */
package com.zalvevio.api.clc.search.api;

import java.util.List;

public interface DataSourceUI {

	public List<DataSourceContextAction> createContextActions();
		
}
