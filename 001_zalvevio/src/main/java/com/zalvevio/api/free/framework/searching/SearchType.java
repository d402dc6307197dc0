package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

/*
 * Type of value in the search value.
 */
public interface SearchType extends Replaceable {
	/** Types that this search type is valid for **/
	public Class<?>[] getTypes();

	/**
	 * Describes the search type
	 * @return description of the search type
	 */
	public String getDescription();
	
	/**
	 * Get the attributes available for this SearchType. Can be used to perform more advanced searches
	 * @return attributes available for this SearchType
	 */
	public SearchAttribute[] getAvailableAttributes();
	
}
