/*
 * Reports the indexer's sequence selection as at most one selection-coloured FeatureInfo in
 * alignment coordinates. It first clips the selection to the sequence positions that match
 * alignment coordinates 0 and the indexer length. It then converts what remains to alignment
 * coordinates and folds any part past the indexer length back onto the start. The result is
 * returned only if it overlaps the requested window.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.ArrayList;
import java.util.List;

/** 
  A FeatureProvider that provides the sequence selection
 */
public final class BasicIndexerFeatureProvider extends AbstractFeatureInfoSource {
    private final BasicIndexer indexer;  
    
    public BasicIndexerFeatureProvider(BasicIndexer indexer) {
        this.indexer = indexer;
    }
    
    @Override
    public List<FeatureInfo> getFeatures(FeatureShowModelIF display, FeatureStrandMode strandMode, int minx, int maxx, double bpPerPix) {
        List<FeatureInfo> l = new ArrayList<FeatureInfo>();
        final Region selRegion = indexer.getSequence().getSelection().getRegion();
        // viewMin and viewMax are the sequence positions at alignment coordinate 0 and at the
        // indexer length, which bound the part of the sequence this indexer covers.
        final int viewMin = RegionTools.convertFromAlignmentCoordinates(0, indexer);
        final int viewMax = RegionTools.convertFromAlignmentCoordinates(indexer.getLength(), indexer);
        // viewRegion is null when there is no selection, and also when getIntersection returns
        // null, which the following test allows for.
        Region viewRegion = selRegion == null ? null : selRegion.getIntersection(viewMin, viewMax);
        if(viewRegion != null) {
            final int min = viewRegion.getFirstPos().getMin();
            final int max = viewRegion.getLastPos().getMax();                        
            final Region reg;
            // A selection of non-zero length is converted as a whole.
            if (min != max) {
                reg = RegionTools.convertToAlignmentCoordinates(viewRegion, indexer);
            } else {
                // A zero-length selection is a single point, so its two ends are converted
                // separately.
                final int min2 = RegionTools.convertLastPosition(min, indexer);
                final int max2 = RegionTools.convertFirstPosition(max, indexer);
                // If the converted ends are in order they are kept as a span. Otherwise the region
                // collapses to max2 when the point sits at the view's first position, and to min2
                // in every other case.
                if (min2 <= max2) {
                    reg = new Region(min2, max2);
                } else if (viewMin == min) {
                    // collapse to a single position
                    reg = new Region(max2, max2);
                } else {
                    reg = new Region(min2, min2);
                }
            }
            // For example, with length 100, a region reaching 110 keeps its part up to 100 and
            // gains the overflow, shifted back by 100 so that it starts at 0.
            final int length = indexer.getLength();
            Region reg2 = reg;
            if (length < reg.getLastPos().getMax()) {
                // fold the part beyond the end back onto the start
                final Region inside = reg.getIntersection(0, length);
                final Region wrapped = reg.getShifted(-length).getIntersection(0, length);
                reg2 = inside == null ? wrapped : inside.getUnion(wrapped);
            }
            // The list therefore holds one entry only when the region overlaps the window from
            // minx to maxx; otherwise it stays empty.
            if(reg2.isIntersecting(minx, maxx)) {
                l.add(new FeatureInfo(null, reg2, SelectionTools.SELECTION_COLOR, 0));
            }
        }
        return l;
    }
}
