/*
 * Resolves PersistenceModelSearchObjectValue to a PersistenceModelSearchObject that wraps one
 * search expression, prepared when the resolver is constructed.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.framework.searching.SearchDefinitions;
import com.zalvevio.api.free.framework.searching.SearchExpression;
import com.zalvevio.api.free.framework.searching.SearchExpressionBuilder;
import com.zalvevio.api.free.framework.searching.SearchType;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.search.PersistenceModelSearchObjectValue;
import com.zalvevio.datatypes.search.PersistenceModelSearchObject;

final class PersistenceModelSearchObjectResolver implements Resolvable 
{

	/**
	 * Built once per resolver instance from the first search type in SearchDefinitions and the
	 * default persistence model, so both must be available when registerAll creates this resolver;
	 * every object returned below shares this one expression.
	 */
	SearchExpression searchExpression = SearchExpressionBuilder.createBuilder((SearchType) SearchDefinitions.getSearchTypes().get(0), PersistenceModelManager.getInstance().getDefaultPersistenceModel()).getSearchExpression();

	public Class<?> getValueObjectClass() 
	{
		return PersistenceModelSearchObjectValue.class;
	}

	public Replaceable getReplaceable() 
	{
		return new PersistenceModelSearchObject(searchExpression);
	}
}
