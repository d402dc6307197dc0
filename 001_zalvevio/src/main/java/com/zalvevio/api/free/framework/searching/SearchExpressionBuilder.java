/*
 * Assembles a search expression: createBuilder wraps one new SearchExpressionImpl for the type and
 * container, and addSearchDescriptor appends descriptors in call order.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;

/**
 * A builder class for creating search expressions.
 */
public final class SearchExpressionBuilder {

    private SearchExpressionImpl se;

    /**
     * A null container leaves the container ID null, so all containers are searched.
     */
    private SearchExpressionBuilder(SearchType type, PersistenceContainer container) {
        se = new SearchExpressionImpl(type, container);
    }

    public static SearchExpressionBuilder createBuilder(SearchType type, PersistenceContainer container) {
        return new SearchExpressionBuilder(type, container);
    }

    public void addSearchDescriptor(SearchDescriptor d) {
        se.addDescriptor(d);
    }

    /**
     * Returns the same live instance, so later addSearchDescriptor calls still change it.
     */
    public SearchExpression getSearchExpression() {
        return se;
    }
}
