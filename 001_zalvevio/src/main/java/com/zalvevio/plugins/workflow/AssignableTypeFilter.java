package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.util.Filter;

/**
 * Some filtering for matching classes using isAssignableFrom. Note that this is NOT a symmetric operation.
 * This filter will match input and output classes that are appropriate for matching
 */
final class AssignableTypeFilter implements Filter<HandlerCompatibility.TypePair<?,?>> {
    final Class actualType;
    final Class expectedType;

    AssignableTypeFilter(Class actualType, Class expectedType) {
        this.actualType = actualType;
        this.expectedType = expectedType;
    }

    @Override
    public boolean doesInclude(HandlerCompatibility.TypePair<?, ?> pair) {
        return pair.getActualType().isAssignableFrom(actualType) && pair.getExpectedType().isAssignableFrom(expectedType);
    }
}
