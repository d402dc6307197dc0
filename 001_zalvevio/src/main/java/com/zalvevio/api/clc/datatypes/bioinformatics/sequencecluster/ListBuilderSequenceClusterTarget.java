/*
 * Collects empty clusters and assembly clusters passed to putEmptyCluster and putCluster. It keeps
 * a lone object in first and switches to a SequenceClusterListBuilder once a second object
 * arrives. Between calls, putObject leaves at most one of first and clusterListBuilder set, and
 * the getters read whichever one is. Each create method turns what was collected into one result
 * (the object itself, a SequenceList or a SequenceClusterList) and then calls reset.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ClusterBasedReadMappingObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterListBuilder;

import java.util.Collections;
import java.util.List;

public class ListBuilderSequenceClusterTarget extends AbstractSequenceClusterTarget {
    private ClcObject first;
    private SequenceClusterListBuilder clusterListBuilder;

    /**
     * Uses the private no-argument constructor, so the de novo setting is left to the superclass's
     * no-argument constructor.
     */
    public static ListBuilderSequenceClusterTarget forNonEmptyClusters() {
        return new ListBuilderSequenceClusterTarget();
    }

    public static ListBuilderSequenceClusterTarget forDeNovo() {
        return new ListBuilderSequenceClusterTarget(true);
    }

    public static ListBuilderSequenceClusterTarget forReadMapping() {
        return new ListBuilderSequenceClusterTarget(false);
    }

    private ListBuilderSequenceClusterTarget() {
    }

    /**
     * The flag goes to the superclass and is read back through isDeNovo() when empty clusters are
     * added to the builder.
     */
    public ListBuilderSequenceClusterTarget(boolean deNovo) {
        super(deNovo);
    }

    @Override
    protected void putEmptyCluster(Sequence emptyCluster) {
        this.putObject(emptyCluster);
    }

    @Override
    protected void putCluster(AssemblySequenceCluster cluster) {
        this.putObject(cluster);
    }

    // A single object is held as-is; the list builder is only created once a second object arrives.
    private void putObject(ClcObject object) {
        if(this.clusterListBuilder != null) {
            this.addToBuilder(object);
        } else if(this.first == null) {
            this.first = object;
        } else {
            // The builder gets first before the new object so arrival order is kept, and first is
            // nulled so later calls take the builder branch.
            this.clusterListBuilder = FactoryManager.getInstance().getSequenceClusterFactory().createListBuilder();
            this.addToBuilder(this.first);
            this.addToBuilder(object);
            this.first = null;
        }

    }

    @Override
    protected void cleanupInner() {
        if(this.first != null) {
            // A held object that never reached a builder has its usage raised and then lowered
            // here; objects given to the builder are left to the builder's own cleanup.
            this.first.increaseUsage();
            this.first.decreaseUsage();
        }

        if(this.clusterListBuilder != null) {
            this.clusterListBuilder.cleanup();
        }

    }

    @Override
    protected void resetInner() {
        this.first = null;
        this.clusterListBuilder = null;
    }

    private void addToBuilder(ClcObject object) {
        // Anything that is not an AssemblySequenceCluster came from putEmptyCluster, so it is cast
        // to Sequence and added with the de novo flag.
        if(object instanceof AssemblySequenceCluster) {
            this.clusterListBuilder.add((AssemblySequenceCluster)object);
            return;
        }

        this.clusterListBuilder.add((Sequence)object, this.isDeNovo().booleanValue());
    }

    @Override
    public List<Sequence> getEmptyClusters() {
        // first answers only when it has the requested type: if it holds an
        // AssemblySequenceCluster, the builder is still null and this returns an empty list.
        if(this.first instanceof Sequence) {
            return Collections.singletonList((Sequence)this.first);
        } else {
            return this.clusterListBuilder == null?Collections.emptyList():this.clusterListBuilder.getEmptyClusters();
        }
    }

    @Override
    public List<AssemblySequenceCluster> getClusters() {
        if(this.first instanceof AssemblySequenceCluster) {
            return Collections.singletonList((AssemblySequenceCluster)this.first);
        } else {
            return this.clusterListBuilder == null?Collections.emptyList():this.clusterListBuilder.getClusters();
        }
    }

    @Override
    public List<ClcObject> getAllClusters() {
        if(this.first != null) {
            return Collections.singletonList(this.first);
        } else {
            return this.clusterListBuilder == null?Collections.emptyList():this.clusterListBuilder.getAllClusters();
        }
    }

    public ClcObject createClcObject() {
        int clusterCount = this.getClusterCount();
        // One cluster gives the object itself; otherwise only empty clusters give a SequenceList
        // and any other mix gives a SequenceClusterList, so two empty clusters become a two-entry
        // SequenceList.
        return clusterCount == 1?this.createSingleton():(this.hasOnlyEmptyClusters()?this.createSequenceList():this.createClusterList());
    }

    public ClusterBasedReadMappingObject createClusterSource() {
        int clusterCount = this.getClusterCount();
        // Only a single non-empty cluster is returned on its own; a lone empty cluster is still
        // wrapped in a cluster list.
        return clusterCount == 1 && !this.hasOnlyEmptyClusters()?(ClusterBasedReadMappingObject)this.createSingleton():this.createClusterList();
    }

    private ClcObject createSingleton() {
        if(this.getClusterCount() != 1) {
            throw new IllegalStateException();
        } else {
            // first is read into a local before reset() is called.
            ClcObject result = this.first;
            this.reset();
            return result;
        }
    }

    public SequenceList createSequenceList() {
        if(!this.hasOnlyEmptyClusters()) {
            throw new IllegalStateException();
        } else {
            SequenceListBuilder builder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
            if(this.first != null) {
                builder.addSequence((Sequence)this.first);
            } else if(this.clusterListBuilder != null) {
                // Each builder entry is added as the object its createObject() returns, and the
                // builder is cleaned up once all are in the list.
                for(Sequence emptyCluster : this.clusterListBuilder.getEmptyClusters()) {
                    builder.addSequence((Sequence)emptyCluster.createObject());
                }

                this.clusterListBuilder.cleanup();
            }

            this.reset();
            return builder.finish();
        }
    }

    public SequenceClusterList createClusterList() {
        // Works with nothing collected: a fresh builder is made and finished, and a held first
        // object is added just before finishing.
        if(this.clusterListBuilder == null) {
            this.clusterListBuilder = FactoryManager.getInstance().getSequenceClusterFactory().createListBuilder();
        }

        if(this.first != null) {
            this.addToBuilder(this.first);
        }

        SequenceClusterList result = this.clusterListBuilder.finish();
        this.reset();
        return result;
    }
}
