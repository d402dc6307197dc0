package com.zalvevio.api.base.tools;

/**
 * GFF helpers. Only the filter type that selects GFF values (such as feature types) is in use.
 */
public final class GffTools
{
    /**
     * Decides which values to include.
     */
    public interface Filter<T>
    {
        /**
         * @return true if the value is to be included
         */
        boolean include(T value);
    }
}
