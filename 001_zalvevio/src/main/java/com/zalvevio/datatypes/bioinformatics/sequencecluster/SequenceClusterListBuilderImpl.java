/*
 * Gathers clusters, and sequences that stand for empty clusters, into one list, buffering them and
 * moving them into the list in batches. The list is made when the first object arrives, with the
 * de novo flag of that object, and it stays in a no-undo block until finish or cleanup. Each
 * getter first moves the buffer into the list, so it sees every object added so far. Finish hands
 * the list over and resets the builder for a new list. Cleanup drops whatever was collected.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterListBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a sequence cluster list from clusters and empty clusters, in the order they are added. The
 * first one added tells whether the list is a de novo result; they go into the list fifty at a time.
 */
final class SequenceClusterListBuilderImpl implements SequenceClusterListBuilder {

    /**
     * With 120 objects added, 50 go into the list when the 51st arrives and 100 in all when the
     * 101st arrives; the last 20 wait for a getter or finish.
     */
    private static final int BUFFER_SIZE = 50;

    private SequenceClusterListImpl list;

    private final List<ClcObject> buffer = new ArrayList<ClcObject>(BUFFER_SIZE);

    /**
     * Counts everything added, buffered or not, and is reset by finish and cleanup.
     */
    private int count;

    public void add(AssemblySequenceCluster alignment) {
        put(alignment, alignment.isDeNovoResult());
    }

    public void add(Sequence sequence, boolean deNovo) {
        put(sequence, deNovo);
    }

    private void put(ClcObject object, boolean deNovo) {
        if (list == null) {
            list = new SequenceClusterListImpl(deNovo);
            list.startNoUndoBlock();
        }
        // Flushes before adding, so the buffer never holds more than BUFFER_SIZE objects.
        if (buffer.size() == BUFFER_SIZE) {
            flushBuffer();
        }
        buffer.add(object);
        count++;
    }

    private void flushBuffer() {
        // Skips the list call when nothing is buffered, which is the usual state right after a
        // getter or finish.
        if (!buffer.isEmpty()) {
            list.addAll(buffer);
            buffer.clear();
        }
    }

    public int getCount() {
        return count;
    }

    public List<AssemblySequenceCluster> getClusters() {
        if (list == null) {
            return Collections.emptyList();
        }
        flushBuffer();
        return list.getClusters();
    }

    public List<Sequence> getEmptyClusters() {
        if (list == null) {
            return Collections.emptyList();
        }
        flushBuffer();
        return list.getEmptyClusters();
    }

    public List<ClcObject> getAllClusters() {
        if (list == null) {
            return Collections.emptyList();
        }
        flushBuffer();
        return list.getAllClusters();
    }

    /**
     * The list; a builder that got nothing gives an empty read mapping list.
     */
    public SequenceClusterList finish() {
        if (list == null) {
            // A builder that got nothing has no list to close, so a new one is made, never put in
            // a no-undo block.
            return new SequenceClusterListImpl(false);
        }
        flushBuffer();
        list.endNoUndoBlock();
        final SequenceClusterListImpl result = list;
        // Dropping the list lets the next put start a fresh one, possibly with a different de novo
        // flag; the buffer is already empty after the flush.
        list = null;
        count = 0;
        return result;
    }

    public void cleanup() {
        if (list != null) {
            list.endNoUndoBlock();
            // A matching increase and decrease leave the usage count where it was but still pass
            // through a decrease, on the list here and on each buffered object below.
            list.increaseUsage();
            list.decreaseUsage();
            list = null;
        }
        for (ClcObject object : buffer) {
            object.increaseUsage();
            object.decreaseUsage();
        }
        buffer.clear();
        count = 0;
    }
}
