/*
 * Wraps a SearchExpression as a ClcObject, so a search can be stored and copied like other data.
 * Serialization goes through a PersistenceModelSearchObjectValue. writeReplace fills it with the
 * base-class state and the expression, and restoreState reads both back, so the two methods must
 * keep the same fields in step.
 */
package com.zalvevio.datatypes.search;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.searching.SearchExpression;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.search.PersistenceModelSearchObjectValue;

import java.io.ObjectStreamException;

/**
 * A saved search of the data: holds the search expression, to be run again when opened.
 */
public class PersistenceModelSearchObject extends AbstractClcObject implements Replaceable {

	private static final long serialVersionUID = 1L;

	/**
	 * Key that getClassKey reports for this object type.
	 */
	private static final String CLASS_KEY = "persistence_model_search";

	private SearchExpression searchExpression;

	public PersistenceModelSearchObject(SearchExpression searchExpression) {
		this.searchExpression = searchExpression;
	}

	public SearchExpression getSearchExpression() {
		return searchExpression;
	}

	@Override
	public String getClassKey() {
		return CLASS_KEY;
	}

	@Override
	protected ClcObject createObjectInner() {
		// The copy holds the same expression object, not a duplicate; copyFields then carries over
		// the base-class fields.
		PersistenceModelSearchObject copy = new PersistenceModelSearchObject(searchExpression);
		copyFields(copy);
		return copy;
	}

	public void restoreState(Object state) throws ObjectStreamException {
		PersistenceModelSearchObjectValue value = (PersistenceModelSearchObjectValue) state;
		restoreStateClcObject(value);
		// The cast throws ClassCastException if the stored value's expression is not a
		// SearchExpression.
		searchExpression = (SearchExpression) value.searchExpression;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		PersistenceModelSearchObjectValue value = new PersistenceModelSearchObjectValue();
		writeReplaceClcObject(value);
		value.searchExpression = searchExpression;
		return value;
	}
}
