/*
 * Reports the selection of a cluster's active sequence as at most one selection-coloured
 * FeatureInfo in the multi indexer's alignment coordinates. Each call builds a single-sequence
 * indexer for the active sequence and converts its selection through it. A zero-length selection
 * is handled as a point with ordered ends. Any part past the alignment length is folded back onto
 * the start.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
  A FeatureProvider that provides the cluster selection
 */
public final class ClusterFeatureProvider extends AbstractFeatureInfoSource {
    /**
     * The cluster is asked for its active sequence on every call, so the result follows changes in
     * which sequence is active.
     */
    private final SequenceCluster cluster;  
    /**
     * Used both to locate the active sequence and to supply the alignment length used for folding.
     */
    private final MultiIndexer indexer;
    
    public ClusterFeatureProvider(SequenceCluster cluster, MultiIndexer indexer) {
        this.cluster = cluster;
        this.indexer = indexer;
    }
    
    @Override
    public List<FeatureInfo> getFeatures(FeatureShowModelIF display, FeatureStrandMode strandMode, int minx, int maxx, double bpPerPix) {
        // Collections.emptyList is immutable; it is returned as is when there is no active
        // sequence, and a mutable list replaces it only once one exists.
        List<FeatureInfo> l = Collections.emptyList();
        final Sequence activeSequence = cluster.getActiveSequence();
        if (activeSequence != null) {
            l = new ArrayList<FeatureInfo>();
            // The indexer is rebuilt on each call, so it reflects the active sequence's current
            // locator.
            DefaultSingleIndexer seqIndexer = new DefaultSingleIndexer(indexer, indexer.getSequenceLocator(activeSequence));
            final Region selRegion = activeSequence.getSelection().getRegion();
            // With no selection, the list comes back empty but mutable.
            if(selRegion != null) {
                final int min = selRegion.getFirstPos().getMin();
                final int max = selRegion.getLastPos().getMax();                        
                final Region reg;
                if (min != max) {
                    reg = RegionTools.convertToAlignmentCoordinates(selRegion, seqIndexer);
                } else {
                    // A zero-length selection is a point, so its ends are converted separately.
                    final int min2 = RegionTools.convertLastPosition(min, seqIndexer);
                    final int max2 = RegionTools.convertFirstPosition(max, seqIndexer);
                    if (min2 <= max2) {
                        reg = new Region(min2, max2);
                    } else {
                        // Inverted ends are swapped so that the region stays ordered; unlike
                        // BasicIndexerFeatureProvider, the point is never collapsed.
                        reg = new Region(max2, min2);
                    }
                }
                // This is the length of the whole multi indexer, not of the active sequence. A
                // region beyond it folds back onto 0; with length 100, a region ending at 110
                // gains a part from 0 to 10.
                final int length = indexer.getLength();
                Region reg2 = reg;
                if (length < reg.getLastPos().getMax()) {
                    // fold the part beyond the end back onto the start
                    final Region inside = reg.getIntersection(0, length);
                    final Region wrapped = reg.getShifted(-length).getIntersection(0, length);
                    reg2 = inside == null ? wrapped : inside.getUnion(wrapped);
                }
                // The selection is added only when it overlaps the window from minx to maxx.
                if(reg2.isIntersecting(minx, maxx)) {
                    l.add(new FeatureInfo(null, reg2, SelectionTools.SELECTION_COLOR, 0));
                }
            }
        }
        return l;
    }
}
