package com.zalvevio.api.clc.search.api;

/**
 * One hit of a search in a {@link DataSource}, as context actions get them.
 */
public interface SearchResult {
}
