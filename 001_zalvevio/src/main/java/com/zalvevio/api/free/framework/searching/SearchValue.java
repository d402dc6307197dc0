package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

/**
 * Values of different types can be used as input and output of the search interface. Each database can define their
 * own search types to support their datatypes.
 *
 * Example:
 *
 * searchValue types:
 *      integers:     supports (not)equal, less than/greater than
 *      double:       supports (not)equal, less than/greater then
 *      string:       supports (not)equal, contains
 */
public interface SearchValue extends Replaceable {
	/** Description of the search value. **/
	public String getDescription();
	
	/** Value string of the SearchValue. This value should be parsed the the modelserver for advanced comparisions (eg: contains, less than, etc..) **/
	public String getValue();
}
