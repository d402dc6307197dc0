/*
 * Collects assembled clusters with at least one match. The first cluster is kept on its own, and a
 * MultiContigTableBuilder is created only when a second cluster arrives. size counts the accepted
 * clusters. Afterwards the caller either takes the single cluster through getSingletonCluster,
 * which needs a size of exactly 1, or builds a table with createTable; both reset size to 0.
 * cleanup runs a usage increase and decrease on whatever is still held.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

public class MultiContigTableTarget implements Target<AssemblySequenceCluster>, Cleanupable {
    /**
     * Holds the only accepted cluster while no builder exists. Once a second cluster arrives, it
     * is moved into the builder and cleared.
     */
    private AssemblySequenceCluster first;
    private MultiContigTableBuilder tableBuilder;
    private int size;
    public MultiContigTableTarget() {
    }

    @Override
    public void put(AssemblySequenceCluster cluster) {
        // clusters without any matches are not added to the table
        if(cluster.getMatchCount() == 0)
            return;

        if(tableBuilder != null) {
            tableBuilder.addCluster(cluster);
        } else if(first==null) { //optimize for case where only one contig is assembled
            first = cluster;
        } else {
            // On the second accepted cluster, the held cluster goes into the builder first so that
            // insertion order is kept. Every later cluster goes straight to the builder.
            tableBuilder = new MultiContigTableBuilder();
            tableBuilder.addCluster(first);
            first = null;
            tableBuilder.addCluster(cluster);
        }
        size++;
    }

    public int size() {
        return size;
    }

    public AssemblySequenceCluster getSingletonCluster() {
        // A size of 1 means the builder was never created, so first holds the cluster.
        if(size==1) {
            AssemblySequenceCluster c = first;
            first = null;
            size = 0;
            return c;
        }
        // Thrown when zero clusters or two or more were accepted.
        throw new IllegalStateException();
    }

    public MultiContigTable createTable() {
        // A builder is created even when nothing was accepted, so the result is then an empty
        // table.
        if(tableBuilder==null)
            tableBuilder = new MultiContigTableBuilder();
        if(first != null) {
            tableBuilder.addCluster(first);
            first = null;
        }
        MultiContigTable t = tableBuilder.finish();
        tableBuilder = null;
        size = 0;

        return t;
    }

    @Override
    public void cleanup() {
        if(first!=null) {
            first.increaseUsage();
            first.decreaseUsage();
            first = null;
        }
        if(tableBuilder!=null) {
            tableBuilder.cleanup();
            tableBuilder = null;
        }
        size = 0;
    }
}
