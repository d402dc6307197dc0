package com.zalvevio.api.clc.search.api;

import java.util.List;

/**
 * This represents the definition of a search criterion.
 */
public interface CriterionDefinition {

	public String getName();
	
	public String getDescription();
	
	public List<SearchOperator> getOperators();

	public ValueComponent createValueComponent();
	
}
