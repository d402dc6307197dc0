package com.zalvevio.api.clc.search.api;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * A place that objects of type T can be searched in, by the criteria it offers.
 */
public interface DataSource<T extends ClcObject> {

	public String getName();

	/**
	 * The criteria that users can pick from when searching this source.
	 */
	public List<CriterionDefinition> getAvailableSearchCriteria();
}
