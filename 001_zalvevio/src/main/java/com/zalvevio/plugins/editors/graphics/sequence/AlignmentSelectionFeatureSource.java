/*
 * Turns the current selection of an alignment into at most one FeatureInfo, drawn in the standard
 * selection colour, for one sequence row. getFeatures keeps the selection's intervals whose strand
 * the given mode accepts and builds a single Region from them. It then adds that region when the
 * row's sequence is part of the selection and the region reaches into the visible range from
 * minPos to maxPos.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlignmentSelectionFeatureSource extends AbstractFeatureInfoSource
{
    private final Alignment alignment;
    /**
     * Row index checked against the selection, so rows whose sequence is not selected show
     * nothing.
     */
    private final int sequenceIndex;

    public AlignmentSelectionFeatureSource(Alignment alignment, int sequenceIndex)
    {
        super();
        this.alignment=alignment;
        this.sequenceIndex=sequenceIndex;
    }

    @Override
    public List<FeatureInfo> getFeatures(FeatureShowModelIF model, FeatureStrandMode strandMode, int minPos, int maxPos, double pixelsPerPosition)
    {
        int flag=stateFlag;
        List<FeatureInfo> selection=new ArrayList<FeatureInfo>();
        AlignmentSelection alignmentSelection=alignment.getSelection();
        Region region=alignmentSelection.getRegion();
        // With no selected region there is nothing to draw, and an empty mutable list is returned
        // rather than null.
        if (region==null)
            return selection;

        List intervals=new ArrayList<Interval>();
        boolean found=false;
        boolean interrupted=false;
        // Collects only the intervals whose strand the mode accepts; the others are dropped.
        for(Iterator<Interval> it= region.iterator(); it.hasNext(); )
        {
            Interval interval=(Interval)it.next();
            found= matchesStrand(interval.getStrand(), strandMode);
            if (flag!=0)
            {
                interrupted=true;
                break;
            }
            if (found)
                intervals.add(interval);
        }
        if (!interrupted)
        {
            if (flag!=0)
                return intervals;
            // Records whether any interval survived the strand filter. If none did, the method
            // falls through to return the empty list.
            found=intervals.size()!=0;
        }

        if (found)
        {
            Region intervalRegion=new Region(intervals);
            if (intervalRegion!=null)
            {
                // A selection that does not include this row's sequence yields no feature, even
                // though positions are selected.
                int p2=alignmentSelection.isSequenceSelected(sequenceIndex) ? 1 : 0;
                if (flag==0)
                {
                    if (p2==0)
                        return selection;
                    p2=intervalRegion.getFirstPos().getMin();
                }
                int p3=intervalRegion.getLastPos().getMax();
                if (flag==0)
                {
                    // A single position is shown when it lies within the visible range
                    if (p2==p3 && p3>=minPos && p2<=maxPos)
                    {
                        selection.add(new FeatureInfo(null,intervalRegion,SelectionTools.SELECTION_COLOR,0));
                        return selection;
                    }
                    // Worked example with minPos 10 and maxPos 50. A region from 20 to 30 has p3 =
                    // 30 > 10, so p3 becomes 50 and 20 < 50 adds the feature. A region from 5 to 8
                    // returns here because 8 <= 10. A region from 60 to 70 passes this test but
                    // fails 60 < 50 below.
                    if (p3<=minPos)
                        return selection;
                    p3=maxPos;
                }
                if (p2<p3)
                {
                    selection.add(new FeatureInfo(null,intervalRegion,SelectionTools.SELECTION_COLOR,0));
                }
            }
        }
        return selection;
    }

}
