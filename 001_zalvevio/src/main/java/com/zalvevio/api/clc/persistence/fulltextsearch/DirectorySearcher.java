/*
 * Runs a query against a directory and returns one page of hits as id and score pairs. It fetches
 * the top from+offset results, skips the first from, and reads each remaining document's id field.
 * The searcher is opened per call and closed before returning.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;

/**
 * Convenience class for searching a given directory.
 *
 */
public class DirectorySearcher {
    private  static final String idFieldName = "".intern();

    public static IdScore[] search(Directory dir, Query query, int from, int offset)
            throws CorruptIndexException, IOException, ParseException {
        IndexSearcher searcher = new IndexSearcher(dir);
        try {
            List<IdScore> result = new ArrayList<IdScore>();
            // offset acts as the page size: from=10 and offset=5 asks for the top 15 hits and
            // returns those at positions 10 to 14.
            int numResultsToFetch = from + offset;
            TopDocs docs = searcher.search(query, null, numResultsToFetch);
            ScoreDoc[] scoreDocs = docs.scoreDocs;
            // With no hits, or with no more hits than from, the result is an empty array rather
            // than null.
            if (scoreDocs == null || scoreDocs.length <= from)
                return new IdScore[0];
            for (int i=from;i<scoreDocs.length;i++) {
                ScoreDoc scoreDoc = docs.scoreDocs[i];
                Document doc = searcher.doc(scoreDoc.doc);
                String id = doc.get(IndexDocumentQueue.ID_FIELD);
                result.add(new IdScore(id, scoreDoc.score));
            }
            return result.toArray(new IdScore[result.size()]);
        } finally {
            if (searcher != null)
                searcher.close();
        }
    }
}
