/*
 * Searches the sequences of a SequenceCluster by indexing them with SequenceClusterIndexer. The
 * first search starts in the cluster's active sequence, at the beginning of its selection, when
 * that sequence has one. Otherwise it starts at the cluster's first sequence. setSequenceCluster
 * must run before clear or any search.
 */
package com.zalvevio.algorithms.search;

import com.zalvevio.api.clc.algorithms.search.SequenceClusterSearcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.SequenceClusterIndexer;

public class SequenceClusterSearcherImpl extends AbstractSearcher implements SequenceClusterSearcher
{

    // Variables
    private SequenceCluster sequenceCluster;

    // Methods

    @Override
    public void setSequenceCluster(SequenceCluster sequenceCluster)
    {
        this.sequenceCluster = sequenceCluster;
        // setIndexer restarts iteration, so changing the cluster also resets any search in
        // progress.
        super.setIndexer(new SequenceClusterIndexer(sequenceCluster, true));
    }


    @Override
    public void clear()
    {
        // Rebuilds the indexer first so iteration restarts from the first sequence, then
        // super.clear drops the current locator.
        super.setIndexer(new SequenceClusterIndexer(sequenceCluster, true));
        super.clear();
    }

    @Override
    protected SequenceLocator locateFirst(MultiIndexer indexer)
    {
        // With guard false, a missing active sequence or one with no selection returns null, and
        // the search begins at the first sequence instead.
        Sequence activeSequence = sequenceCluster.getActiveSequence();
        if ((!AbstractSearcher.guard)) {
            if (activeSequence == null)
                return null;
        }
        if (activeSequence.getSelection().getRegion() != null)
            return indexer.getSequenceLocator(activeSequence);
        return null; // the active sequence has no selection
    }

    @Override
    protected int getStartPosition(MultiIndexer indexer, SequenceLocator locator)
    {
        Sequence sequence = indexer.getSequence(locator);
        Region region = sequence.getSelection().getRegion();
        if ((!AbstractSearcher.guard)) {
            if (region == null) {
                return -1; // no selection
            }
        }
        // The offset is the lowest position of the selection's first interval; for example, a
        // selection whose first interval starts at 25 gives 25.
        return region.getIntervalAt(0).getFirstPos().getMin();
    }
}
