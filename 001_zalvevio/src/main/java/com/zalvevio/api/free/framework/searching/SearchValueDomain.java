package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.data.Replaceable;

public interface SearchValueDomain extends Replaceable {
	/**
	 * Validates whether a SearchTerm is valid compared to the SearchValueDomain.
	 * A SearchTerm consists of both a  SearchValueComparator and a searchValue string.
	 */
	public boolean validates(SearchValue searchValue);

	/**
	 * Get all valid comparators for this searchValueDomain
	 * @return all valid comparators for this searchValueDomain
	 */
	public SearchValueComparator[] getComparators();

	/**
	 * Textual description of the SearchValueDomain
	 */
	public String getDescription();

	/**
	 * Get a guide which describes the input format for the SearchValue and SearchValueComparator
	 * @return a guide which describes the input format for the SearchValue and SearchValueComparator or null if no guides are available
	 */
	public SearchGuide getInputGuide();
	
	/**
	 * Returns true if the search value domain is based on a custom attribute
	 * @return true if the search value domain is based on a custom attribute
	 */
	public boolean isBasedOnCustomAttribute();
	
	/**
	 * Returns the custom attribute or null if the valueDomain does not corresponds to a custom attribute
	 * @return the custom attribute
	 */
	public CustomAttribute getCustomAttribute();

	
	
}
