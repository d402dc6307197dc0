package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * The search index could not be read.
 */
public class IndexException extends SearchException {

    /**
     * Fixed so that serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Thrown by LuceneFront.search when the index itself cannot be read.
     */
    public IndexException(String msg) {
        super(msg);
    }
}
