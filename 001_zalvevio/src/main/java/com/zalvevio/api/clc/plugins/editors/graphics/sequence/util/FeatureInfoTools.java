/*
 * Gives each feature a stacking row so that overlapping features are drawn on different rows, then
 * orders the list by row. Both public entry points sort by feature size, run setRank, and sort by
 * rank; they differ only in whether small partial overlaps may share a row. setRank places
 * features one at a time into an interval tree and gives each the lowest row that no overlapping,
 * already placed feature holds.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.clc.util.datastructures.IntervalTree;
import com.zalvevio.api.clc.util.datastructures.Segment;
import com.zalvevio.api.clc.util.datastructures.SegmentContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeatureInfoTools {
    public static final Comparator<FeatureInfo> SIZE_COMPARATOR = new Comparator<FeatureInfo>() {
        @Override
        public int compare(FeatureInfo a, FeatureInfo b) {
            return FeatureTools.SIZE_COMPARATOR.compare(a.feature, b.feature);
        }
    };
    public static final Comparator<FeatureInfo> RANK_COMPARATOR = new Comparator<FeatureInfo>() {
        @Override
        public int compare(FeatureInfo o1, FeatureInfo o2) {
            return o1.rank - o2.rank;
        }
    };

    private FeatureInfoTools() {
    }

    public static void rankFeatures(List<FeatureInfo> features) {
        // The size order decides which features are placed first and so claim the lower rows;
        // Collections.sort is stable, so features of equal rank keep their size order after the
        // final sort.
        Collections.sort(features, SIZE_COMPARATOR);
        setRank(features, false);
        Collections.sort(features, RANK_COMPARATOR);
    }

    public static void rankFeaturesAllowPartialOverlap(List<FeatureInfo> features) {
        Collections.sort(features, SIZE_COMPARATOR);
        setRank(features, true);
        Collections.sort(features, RANK_COMPARATOR);
    }

    static void setRank(List<FeatureInfo> features, boolean allowPartialOverlap) {
        if (features.isEmpty()) {
            return;
        }
        // min and max span the outermost positions of all regions and give the bounds of the
        // interval tree built below.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        List<Segment> segs = new ArrayList<>(features.size());
        int n = features.size();
        for (int i = 0; i < n; i++) {
            FeatureInfo featureInfo = features.get(i);
            int minPos = featureInfo.region.getFirstPos().getMin();
            int maxPos = featureInfo.region.getLastPos().getMax();
            segs.add(new Segment(featureInfo.region.getFirstPos().getMin(), featureInfo.region.getLastPos().getMax()));
            min = Math.min(min, minPos);
            max = Math.max(max, maxPos);
        }
        SegmentContainer segs2 = new IntervalTree(min, max);
        // used[r] is true when row r is held by a placed feature that overlaps the current one; it
        // starts with one slot and is cleared for each feature.
        boolean[] used = new boolean[1];
        int n2 = features.size();
        for (int i = 0; i < n2; i++) {
            Arrays.fill(used, false);
            FeatureInfo fi = features.get(i);
            Segment seg = new Segment(fi.region.getFirstPos().getMin(), fi.region.getLastPos().getMax(), fi);
            for (Object ss : segs2.getSegmentsOverlapping(seg)) {
                FeatureInfo other = (FeatureInfo) ((Segment) ss).getValue();
                // When partial overlap is allowed, a neighbour that shares at most a quarter of
                // both lengths does not block its row.
                if (allowPartialOverlap && isPartialOverlap(fi.region, other.region)) {
                    continue;
                }
                used[other.rank] = true;
            }
            // Take the lowest free rank; grow the table when the last slot gets used
            for (int r = 0; r < used.length; r++) {
                if (used[r]) {
                    continue;
                }
                // Example: the first feature finds slot 0 free and last, so the table grows to 2
                // and it gets rank 0; a second, overlapping feature finds row 0 used and row 1
                // free and last, so the table grows to 4 and it gets rank 1. Because the table
                // grows this way, every assigned rank stays below used.length.
                if (r == used.length - 1) {
                    used = new boolean[used.length * 2];
                }
                fi.rank = r;
                break;
            }
            // The feature is added only after its rank is set, so it never counts against itself
            // and later features see its row.
            segs2.add(seg);
        }
    }

    private static boolean isPartialOverlap(Region a, Region b) {
        // Also true when the regions do not meet. Example with integer division: sizes 100 and 40
        // with an overlap of 10 give 10 <= 25 and 10 <= 10, so true; an overlap of 11 gives false.
        int sizeA = a.getSize();
        int sizeB = b.getSize();
        Region overlap = a.getIntersection(b);
        if (overlap == null) {
            return true;
        }
        return overlap.getSize() <= sizeA / 4 && overlap.getSize() <= sizeB / 4;
    }
}
