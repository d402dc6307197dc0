package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Operations on the features of sequences.
 */
public final class FeatureTools {

    /** Orders features by the number of residues they cover, smallest first. */
    public static final Comparator<Feature> SIZE_COMPARATOR = new Comparator<Feature>() {

        public int compare(Feature a, Feature b) {
            int sizeA = a.getRegion().getSize();
            int sizeB = b.getRegion().getSize();
            // Compares instead of subtracting, so the result can never overflow.
            return sizeA < sizeB ? -1 : sizeA == sizeB ? 0 : 1;
        }
    };

    private FeatureTools() {
    }

    /**
     * The feature types that occur on {@code sequence}.
     */
    public static Collection<String> getTypes(Sequence sequence) {
        return sequence.getFeatureTypes();
    }

    /**
     * Removes the features that cover residues from {@code from} to {@code to}, except those that
     * {@code keep} accepts (null keeps none).
     */
    public static void removeFeaturesFromRegion(Sequence sequence, int from, int to, Filter<Feature> keep) {
        // Collected first and removed in one call after the loop, so the sequence is not changed
        // while its features are iterated.
        List<Feature> remove = new ArrayList<Feature>();
        for (Iterator<Feature> it = sequence.getFeatureIterator(); it.hasNext();) {
            Feature feature = it.next();
            // With keep null, every feature that intersects the stretch is removed.
            if (feature.getRegion().isIntersecting(from, to) && (keep == null || !keep.doesInclude(feature))) {
                remove.add(feature);
            }
        }
        if (!remove.isEmpty()) {
            sequence.removeFeatures(remove);
        }
    }

    /**
     * True if {@code region} overlaps {@code start} to {@code stop} and, unless
     * {@code boundaryDistance} is 0, has an end no farther than {@code boundaryDistance} from that stretch.
     */
    public static boolean hasInterestingBound(Region region, int start, int stop, int boundaryDistance) {
        if (!region.isIntersecting(start, stop)) {
            return false;
        }
        // A distance of 0 turns the end check off; it does not demand an end inside the stretch.
        if (boundaryDistance == 0) {
            return true;
        }
        for (Interval interval : region) {
            int first = interval.getFirstPos().getMin();
            int last = interval.getLastPos().getMax();
            // Either end of an interval may lie in the stretch widened by the distance on both
            // sides. With start 100, stop 200 and distance 10, an end from 90 to 210 counts.
            if (start - boundaryDistance <= first && first <= stop + boundaryDistance
                    || start - boundaryDistance <= last && last <= stop + boundaryDistance) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds to {@code features} the features of {@code source} between {@code start} and {@code stop}
     * that {@code filter} accepts and that overlap a feature already in the list.
     */
    public static void expandFeatureListToIncludeOverlaps(FeatureSource source, List<Feature> features,
            Filter<Feature> filter, int start, int stop) {
        // Feature does not override equals, so features already listed are recognized by identity,
        // not by content.
        Set<Feature> present = new HashSet<Feature>(features);
        List<Feature> added = new ArrayList<Feature>();
        for (Iterator<Feature> it = source.getFeatureIterator(); it.hasNext();) {
            Feature candidate = it.next();
            if (present.contains(candidate) || !candidate.getRegion().isIntersecting(start, stop)
                    || filter != null && !filter.doesInclude(candidate)) {
                continue;
            }
            // Candidates are checked only against the list as given, since added ones go to a
            // separate list. A feature that overlaps only a newly added feature is therefore not
            // added.
            for (Feature feature : features) {
                if (feature.getRegion().isIntersecting(candidate.getRegion())) {
                    added.add(candidate);
                    break;
                }
            }
        }
        // New features are appended after the given ones, in the order the source returned them.
        features.addAll(added);
    }

}
