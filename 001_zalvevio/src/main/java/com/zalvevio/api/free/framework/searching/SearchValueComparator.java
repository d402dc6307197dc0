/*
 * Names a comparison operator through a description and an identifier string.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

public interface SearchValueComparator extends Replaceable {
	public String getComparatorDescription();
	
	public String getIdentifier();
}
