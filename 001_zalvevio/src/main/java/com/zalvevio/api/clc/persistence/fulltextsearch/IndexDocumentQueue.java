/*
 * Runs index changes one at a time on a single daemon thread. Each change gets a fresh
 * IndexWriter, which is closed right after, so changes land in the order they were queued. last
 * holds the future of the most recent change only. Because the thread runs changes in order,
 * waiting for that future waits for all earlier ones too. A shutdown hook waits the same way, so
 * queued changes are not cut off when the program ends.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.Directory;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Applies changes to a search index one after the other on a background thread, so that the callers
 * never wait for the index. Documents are known by their {@link #ID_FIELD} field.
 */
public class IndexDocumentQueue {

    /** The field that holds the id of the indexed object. */
    public static final String ID_FIELD = "id";

    private static final Logger logger = Logger.getLogger(IndexDocumentQueue.class.getName());

    private final Directory directory;
    private final ExecutorService executor;
    /**
     * Volatile, so waitInQueue on any thread sees the latest submitted change.
     */
    private volatile Future<?> last;

    public IndexDocumentQueue(Directory directory) {
        this.directory = directory;
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "");
                // A daemon thread, so it doesn't keep the program running on its own; the shutdown
                // hook covers queued work.
                t.setDaemon(true);
                return t;
            }
        });
        // the program ends only once the changes queued so far are in the index, its writer closed
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            public void run() {
                waitInQueue();
            }
        }, ""));
    }

    public void add(final Document doc) {
        enqueue(new IndexChange() {
            void apply(IndexWriter writer) throws IOException {
                // Always adds, so adding the same document twice leaves two documents in the
                // index.
                writer.addDocument(doc);
            }
        });
    }

    public void update(final Document doc) {
        final String id = doc.get(ID_FIELD);
        enqueue(new IndexChange() {
            void apply(IndexWriter writer) throws IOException {
                // A document without an id is only added. With an id, updateDocument deletes every
                // document with that id and then adds this one.
                if (id == null) {
                    writer.addDocument(doc);
                } else {
                    writer.updateDocument(new Term(ID_FIELD, id), doc);
                }
            }
        });
    }

    public void delete(final String id) {
        enqueue(new IndexChange() {
            void apply(IndexWriter writer) throws IOException {
                writer.deleteDocuments(new Term(ID_FIELD, id));
            }
        });
    }

    /**
     * Empties the index.
     */
    public void clear() {
        // Queued like the other changes: changes queued earlier are applied and then erased, and
        // later ones go into the new, empty index.
        last = executor.submit(new Runnable() {
            public void run() {
                try {
                    // Opening a writer with create set to true writes a new, empty index over the
                    // old one.
                    IndexWriter writer = new IndexWriter(directory, new StandardAnalyzer(), true,
                            IndexWriter.MaxFieldLength.UNLIMITED);
                    writer.close();
                } catch (IOException e) {
                    logger.log(Level.WARNING, "", e);
                }
            }
        });
    }

    /**
     * The number of documents in the index, once the changes queued so far are in.
     */
    public int sizeOfIndex() {
        // A missing index counts as zero documents; a read failure is logged and also gives zero.
        waitInQueue();
        try {
            if (!IndexReader.indexExists(directory)) {
                return 0;
            }
            IndexReader reader = IndexReader.open(directory, true);
            try {
                return reader.numDocs();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "", e);
            return 0;
        }
    }

    /**
     * Waits until the changes queued so far are in the index.
     */
    public void waitInQueue() {
        Future<?> f = last;
        if (f == null) {
            return;
        }
        try {
            f.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns without waiting any further.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            logger.log(Level.WARNING, "", e);
        }
    }

    private void enqueue(final IndexChange change) {
        last = executor.submit(new Runnable() {
            public void run() {
                try {
                    // The first change creates the index; later changes open the existing one.
                    boolean create = !IndexReader.indexExists(directory);
                    IndexWriter writer = new IndexWriter(directory, new StandardAnalyzer(), create,
                            IndexWriter.MaxFieldLength.UNLIMITED);
                    try {
                        change.apply(writer);
                    } finally {
                        writer.close();
                    }
                } catch (IOException e) {
                    // Failures are logged here and are not passed on to the caller or to
                    // waitInQueue.
                    logger.log(Level.WARNING, "", e);
                }
            }
        });
    }

    private abstract static class IndexChange {
        abstract void apply(IndexWriter writer) throws IOException;
    }
}
