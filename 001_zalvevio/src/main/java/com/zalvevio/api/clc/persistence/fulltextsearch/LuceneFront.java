package com.zalvevio.api.clc.persistence.fulltextsearch;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Query;

/**
 * The full text index of a persistence location: documents are added, updated and deleted in the
 * background, searches give the ids of the matching objects.
 */
public interface LuceneFront {

    /**
     * Adding, updating and deleting may return before the index changes. Call waitInQueue before a
     * search that must see the change.
     */
    public void add(Document doc);

    public void delete(String id);

    public void update(Document doc);

    /**
     * The hits from number from on, at most offset of them, best first.
     */
    public IdScore[] search(Query query, int from, int offset) throws IndexException, QueryException;

    public int sizeOfIndex();

    /**
     * Waits until the changes queued so far are in the index.
     */
    public void waitInQueue();

    public void clearIndex();
}
