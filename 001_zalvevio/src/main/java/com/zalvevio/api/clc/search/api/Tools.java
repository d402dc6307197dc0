package com.zalvevio.api.clc.search.api;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

public final class Tools {
    private Tools() {
    }

    /**
     * Fetches a {@link CriterionDefinition} from a {@link List} by name.
     *
     * @param criteria The definitions to search in.
     * @param name     The name to find a definition by.
     * @return The first matching definition.
     * @throws IllegalArgumentException If no definition could be found, or the name
     *                                  was {@code null}.
     */
    public static CriterionDefinition getDefinitionByName
    (List<CriterionDefinition> criteria, String name) {
        for (CriterionDefinition definition : criteria) {
            if (definition.getName().equals(name))
                return definition;
        }
        throw new IllegalArgumentException(name + errorSuffix);
    }

    /**
     * Fetches a {@link CriterionDefinition} from a {@link DataSource} by name.
     *
     * @param source The source to find the criterion in.
     * @param name   The name to find the criterion by.
     * @param <T>    The type of objects to search in.
     * @return The first matching definition.
     * @throws IllegalArgumentException If no definition could be found.
     */
    public static <T extends ClcObject>
    CriterionDefinition getDefinitionByName(DataSource<T> source, String name) {
        for (CriterionDefinition definition : source.getAvailableSearchCriteria()) {
            if (definition.getName().equals(name))
                return definition;
        }
        throw new IllegalArgumentException(name + errorSuffix);
    }

    private static final String errorSuffix;

    static {
        String tmp = "";
        errorSuffix = tmp.intern();
    }
}
