package com.zalvevio.api.clc.search;

/**
 * A query on a sequence database: which database, and the query string its search engine takes.
 */
public interface SeqDbQuery {

    /**
     * The query string to give to the search engine
     */
    public String getQuery();

    /**
     * The database that shall be queried
     */
    public String getDb();
}
