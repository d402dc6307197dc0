package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.search.SearchValueValue;

import java.io.ObjectStreamException;

/**
 * Implementation of the {@link SearchValue} interface
 *
 */
class SearchValueImpl implements SearchValue {
	private static final long serialVersionUID = 2905264119390174472L;

	private String value;
	private String description;

	public SearchValueImpl(String value, String description) {
		this.value = value;
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public String getValue() {
		return this.value;
	}

	public String toString() {
		return this.getDescription();
	}

	/**
	 * This serialization of this class makes the information within this class serializable. In case 
	 * we want to add additional fields to this class, these have to be added 
	 * to writeReplace and restoreState as well
	 */
	public Object writeReplace() throws ObjectStreamException {
		// This object is written in place of this one, so only value and description survive
		// serialization.
		SearchValueValue v = new SearchValueValue();
		v.value = value;
		v.description = description;
		return v;
	}

	public void restoreState(Object state) throws ObjectStreamException {
		// state must be a SearchValueValue; any other object fails with ClassCastException.
		SearchValueValue sv = (SearchValueValue) state;
		this.value = sv.value;
		this.description = sv.description;
	}
}
