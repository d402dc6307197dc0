package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * A search query could not be understood or run.
 */
public class QueryException extends SearchException {

    /**
     * Fixed so that serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Thrown by LuceneFront.search for a query that cannot be run.
     */
    public QueryException(String msg) {
        super(msg);
    }
}
