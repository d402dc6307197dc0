package com.zalvevio.api.clc.persistence.fulltextsearch;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * A full text search failed; the message is meant for the user.
 */
public class SearchException extends PersistenceException {

    private static final long serialVersionUID = 1L;

    /**
     * Being a PersistenceException, this is also caught by callers that catch persistence
     * failures.
     */
    public SearchException(String msg) {
        super(msg);
    }
}
