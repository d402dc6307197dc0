/*
 * Reports a sequence's selection as at most one selection-coloured FeatureInfo. It keeps only the
 * selection intervals that match the strand mode and rebuilds a region from them. A zero-length
 * region must lie within minx to maxx inclusive; any other region must strictly overlap that
 * range.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
  A FeatureProvider that provides the sequence selection
 */
public final class SequenceSelectionFeatures extends AbstractFeatureInfoSource {
    private final Sequence sequence;  
    
    public SequenceSelectionFeatures(Sequence sequence) {
        this.sequence = sequence;
    }
    
    @Override
    public List<FeatureInfo> getFeatures(FeatureShowModelIF display, FeatureStrandMode strandMode, int minx, int maxx, double bpPerPix) {
        List<FeatureInfo> l = new ArrayList<FeatureInfo>();
        // A null selection yields an empty list.
        Region reg = sequence.getSelection().getRegion();
        if(reg == null) {
            return l;
        }
        List<Interval> intervals = new ArrayList<Interval>();
        for(Iterator<Interval> e = reg.getIntervalIterator(); e.hasNext(); ) {
            Interval interval = e.next();
            final Region.Strand strand = interval.getStrand();
            // matchesStrand is inherited; intervals on strands outside the current mode are
            // dropped.
            if(matchesStrand(strand, strandMode)) {
                intervals.add(interval);
            }
        }
        if(intervals.size() == 0) {
            return l;
        }
        // The region is rebuilt so that the feature and its bounds cover only the kept intervals.
        reg = new Region(intervals);
        int min = reg.getFirstPos().getMin();
        int max = reg.getLastPos().getMax();
        // an empty selection is shown when it lies within the inclusive range
        if(max == min && max >= minx && min <= maxx) {
            l.add(new FeatureInfo(null, reg, SelectionTools.SELECTION_COLOR, 0));
            return l;
        }
        // For example, with minx 10 and maxx 20, a region from 5 to 10 is dropped because max
        // equals minx, while a point at 20 was kept by the test above.
        if(max <= minx || min >= maxx) {
            return l;
        }
        // The region overlaps the window, so it becomes the single entry in the list.
        l.add(new FeatureInfo(null, reg, SelectionTools.SELECTION_COLOR, 0));
        return l;
    }
}
