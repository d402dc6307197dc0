/*
 * Holds one search criterion as a criterion name, an operator and a string value, and serializes
 * through a replacement value object. writeReplace flattens the operator to its enum name, and
 * restoreState copies the fields back into this instance, turning that name into a SearchOperator
 * again.
 */
package com.zalvevio.api.clc.search.api;

import com.zalvevio.data.Replaceable;

import java.io.ObjectStreamException;

/**
 * Search criterion plus operator and value.
 */
public final class CriterionData implements Replaceable {

	private String criterionName;
	
	private SearchOperator operator;	
	
	private String value;
	
	/**
	 * Used by {@link CriterionDataObjectPlugin#createReplaceable()}.
	 */
	public CriterionData() {
	}

	public CriterionData(final String criterionName,
						 final SearchOperator operator,
						 final String value) {
		this.criterionName = criterionName;
		this.operator = operator;
		this.value = value;
	}
	
	public String getCriterionName() {
		return criterionName;
	}
	public SearchOperator getOperator() {
		return operator;
	}
	public String getValue() {
		return value;
	}
	
	@Override
	public Object writeReplace() throws ObjectStreamException {
		CriterionDataValue value = new CriterionDataValue();
		value.criterionName = criterionName;
		// A null operator leaves operatorName null, which restoreState then skips, so a null
		// operator survives the round trip.
		if (operator != null) {
			value.operatorName = operator.name();
		}
		
		value.value = this.value;
		return value;
	}
	
	public void restoreState(Object pureValue) throws ObjectStreamException {
		CriterionDataValue value = (CriterionDataValue) pureValue;
		this.criterionName = value.criterionName;
		this.value = value.value;
		if (value.operatorName != null) {
			// valueOf throws IllegalArgumentException if the stored name does not match any
			// SearchOperator constant.
			this.operator = SearchOperator.valueOf(value.operatorName);
		}
	}
	
	@Override
    public String toString() {
        return getCriterionName() + " " + getOperator() + " " + getValue();
    }
	
}
