/*
 * Splits work between two paths. Writes (add, delete, update, clear) are handed to an
 * IndexDocumentQueue built on the index directory. Each search opens the directory again and runs
 * through DirectorySearcher, mapping Lucene failures to QueryException or IndexException.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.FSDirectory;

public class LuceneFrontLocal implements LuceneFront {
    IndexDocumentQueue q;
    File dir;

    public LuceneFrontLocal(File dir) throws IOException {
        FSDirectory indexDir = DirectoryTools.getDirectory(dir);
        q = new IndexDocumentQueue(indexDir);
        this.dir = dir;
    }

    public void add(Document doc) {
        q.add(doc);
    }

    public void delete(String id) {
        q.delete(id);
    }

    public IdScore[] search(Query query, int from, int offset) throws IndexException, QueryException {
        FSDirectory indexDir = null;
        try {
            // The directory is looked up on every search, not kept from the constructor.
            indexDir = DirectoryTools.getDirectory(dir);
            // Before anything has been indexed this returns an empty result instead of failing to
            // open a reader.
            if (! IndexReader.indexExists(indexDir))
                return new IdScore[0];
            else
                return DirectorySearcher.search(indexDir, query, from, offset);
        } catch (BooleanQuery.TooManyClauses e) {
            throw new QueryException(messages[1]);
        } catch (ParseException e) {
            throw new QueryException(e.getMessage());
        } catch (IOException e) {
            // I/O failures are printed and then rethrown as IndexException with the first message,
            // so the original cause is not carried in the exception.
            e.printStackTrace();
            throw new IndexException(messages[0]);
        }
    }

    public int sizeOfIndex() {
        return q.sizeOfIndex();
    }

    public void update(Document doc) {
        q.update(doc);
    }

    public void waitInQueue() {
        q.waitInQueue();
    }

    public void clearIndex() {
        q.clear();
    }

     /**
      * Index 0 is the index-error text and index 1 the too-many-clauses text used in search.
      */
     private static final String[] messages = {
                                                 "".intern(),
                                                 "".intern()
                                             };
}
