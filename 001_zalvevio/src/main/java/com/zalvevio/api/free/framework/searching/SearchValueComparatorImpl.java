package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.search.SearchValueComparatorValue;

import java.io.ObjectStreamException;

/**
 * Implementation of the {@link SearchValueComparator} interface
 *
 */
class SearchValueComparatorImpl implements SearchValueComparator {
	private static final long serialVersionUID = -337785770008387885L;
	
	private String description;
	private String identifier;

	public SearchValueComparatorImpl(String description, String identifier) {
		this.description = description;
		this.identifier = identifier;
	}

	public String getComparatorDescription() {
		return this.description;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String toString() {
		return this.getComparatorDescription();
	}
	
	/**
	 * This serialization of this class makes the information within this class serializable. In case 
	 * we want to add additional fields to this class, these have to be added 
	 * to writeReplace and restoreState as well
	 */
	public Object writeReplace() throws ObjectStreamException {
		SearchValueComparatorValue v = new SearchValueComparatorValue();
		v.description = description;
		v.identifier = identifier;
		return v;
	}

	public void restoreState(Object state) throws ObjectStreamException {
			SearchValueComparatorValue sv  = (SearchValueComparatorValue) state;
			this.description = sv.description;
			this.identifier = sv.identifier;
			return;
	}	
}
