package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Provides the features of a sequence that are shown in a range: those of the types the display
 * shows, on the strands of the strand mode, each in its type's color and with a rank (a row)
 * such that features that would overlap on screen get different rows.
 */
public class SequenceFeatureLayout extends AbstractFeatureInfoSource {

    /** Features closer than this many pixels are put in different rows. */
    private static final double MIN_PIXEL_GAP = 2.0;

    private final FeatureShowModel model;
    private final FeatureSource source;

    public SequenceFeatureLayout(FeatureShowModel model, BasicIndexer indexer) {
        // The indexer's own sequence serves as the feature source.
        this(model, indexer, indexer.getBasicSequence());
    }

    public SequenceFeatureLayout(FeatureShowModel model, BasicIndexer indexer, FeatureSource source) {
        // The indexer is not kept. getFeatures uses only the model and the source.
        this.model = model;
        this.source = source;
    }

    @Override
    public List<FeatureInfo> getFeatures(FeatureShowModelIF display, FeatureStrandMode strandMode, int minPos, int maxPos,
            double pixelsPerPosition) {
        List<FeatureInfo> result = new ArrayList<FeatureInfo>();
        Set<String> types = new HashSet<String>();
        for (String type : model.getTypes()) {
            if (display.shouldShow(type)) {
                types.add(type);
            }
        }
        // With no shown type, the result is an empty list and the source is never queried.
        if (types.isEmpty()) {
            return result;
        }
        // Clamps to the sequence, where maxPos is inclusive and to is exclusive. For example,
        // minPos -5 and maxPos 99 on a length of 50 give from 0 and to 50.
        int from = Math.max(0, minPos);
        int to = Math.min(source.getLength(), maxPos + 1);
        // A range wholly outside the sequence, or an inverted one, yields no features.
        if (to <= from) {
            return result;
        }
        List<FeatureInfo> shown = new ArrayList<FeatureInfo>();
        for (Iterator<Feature> features = source.getFeatureIterator(types, from, to); features.hasNext();) {
            Feature feature = features.next();
            Region region = strandRegion(feature.getRegion(), strandMode);
            if (region != null) {
                // Rank 0 is only a placeholder; the row pass below overwrites it.
                shown.add(new FeatureInfo(feature, region, model.getColor(feature.getType()), 0));
            }
        }
        // rows are filled from left to right
        Collections.sort(shown, new Comparator<FeatureInfo>() {
            public int compare(FeatureInfo a, FeatureInfo b) {
                // rankFor looks only at each row's last right end, so it needs the features in
                // order of their start. Unsorted input could put overlapping features in one row.
                return Integer.compare(a.region.getFirstPos().getMin(), b.region.getFirstPos().getMin());
            }
        });
        // One entry per row: the right pixel end of the last feature placed in that row.
        List<Double> rowEnds = new ArrayList<Double>();
        for (FeatureInfo info : shown) {
            Region region = info.region;
            // The pixel span runs from the min of the first position to the max of the last. For
            // example, positions 10 to 20 at 2 pixels per position give 20.0 to 40.0.
            double start = region.getFirstPos().getMin() * pixelsPerPosition;
            double end = region.getLastPos().getMax() * pixelsPerPosition;
            info.rank = rankFor(rowEnds, start, end);
            result.add(info);
        }
        return result;
    }

    /**
     * The intervals of the region that lie on the strands of the strand mode, or null if none do.
     */
    private Region strandRegion(Region region, FeatureStrandMode strandMode) {
        if (region == null) {
            return null;
        }
        List<Interval> kept = new ArrayList<Interval>();
        // Stays true only if every interval matches; in that case the original region is returned
        // rather than a rebuilt one.
        boolean all = true;
        for (Iterator<Interval> intervals = region.getIntervalIterator(); intervals.hasNext();) {
            Interval interval = intervals.next();
            if (matchesStrand(interval.getStrand(), strandMode)) {
                kept.add(interval);
            } else {
                all = false;
            }
        }
        if (kept.isEmpty()) {
            // Null makes getFeatures drop the feature.
            return null;
        }
        return all ? region : new Region(kept);
    }

    /**
     * The first row in which the span from start to end does not come closer than the minimum gap
     * to the spans already placed there (rows are filled from left to right, so only each row's
     * right end matters); a new row when no row has room. The row's right end becomes end.
     */
    static int rankFor(List<Double> rowEnds, double start, double end) {
        for (int row = 0; row < rowEnds.size(); row++) {
            // A row needs at least MIN_PIXEL_GAP clear pixels. A row ending at 40.0 takes a span
            // starting at 42.0 but not one starting at 41.5.
            if (rowEnds.get(row).doubleValue() + MIN_PIXEL_GAP <= start) {
                rowEnds.set(row, Double.valueOf(end));
                return row;
            }
        }
        // No row fits, so a new row opens. Ranks therefore run from 0 to the row count minus 1
        // with no gaps.
        rowEnds.add(Double.valueOf(end));
        return rowEnds.size() - 1;
    }
}
