/*
 * Builds a multi-contig table by collecting clusters in a buffer of up to 50 and passing each
 * batch to table.addClusters. All of this runs inside a no-undo block that the constructor opens.
 * finish flushes the buffer, closes the block and hands the table over. cleanup instead closes the
 * block and runs a usage increase and decrease on the table and on every buffered cluster.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

import java.util.ArrayList;
import java.util.List;

/**
 * A builder for the Multi Contig Table
 */
@Deprecated
public class MultiContigTableBuilder implements Cleanupable  {
    private MultiContigTable table;
    private final List<AssemblySequenceCluster> buffer;

    public MultiContigTableBuilder() {
        table = new MultiContigTable();
        table.startNoUndoBlock();
        buffer = new ArrayList<AssemblySequenceCluster>(50);
    }

    public void addCluster(AssemblySequenceCluster cluster) {
        // Flushing before the add keeps the buffer at 50 or fewer entries.
        if(buffer.size()==50)
            flushBuffer();
        buffer.add(cluster);

    }
    public List<AssemblySequenceCluster> getClusters() {
        // The flush puts clusters still in the buffer into the table before its list is read.
        flushBuffer();
        return table.getClusters();
    }

    private void flushBuffer() {
        try {
            if(!buffer.isEmpty()) {
                table.addClusters(buffer, true, null);
                buffer.clear();
            }
        } catch (InterruptedException e) {
            // An interrupted addClusters call surfaces as an AssertionError with no message.
            throw new AssertionError();
        }
    }

    public MultiContigTable finish() {
        flushBuffer();
        table.endNoUndoBlock();
        MultiContigTable t = table;
        // Once table is cleared, a later cleanup skips the table block, so the returned table's
        // undo block is not closed a second time.
        table = null;
        return t;
    }

    @Override
    public void cleanup() {
        if(table!=null) {
            table.endNoUndoBlock();
            table.increaseUsage();
            table.decreaseUsage();
            table = null;
        }
        // Clusters still buffered were never added to the table, so each one gets its own usage
        // increase and decrease here.
        for (AssemblySequenceCluster cluster : buffer) {
            cluster.increaseUsage();
            cluster.decreaseUsage();
        }
        buffer.clear();
    }
}
