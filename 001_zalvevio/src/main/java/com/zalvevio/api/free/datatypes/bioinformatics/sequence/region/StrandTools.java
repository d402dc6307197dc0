package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Single-stranded ends (overhangs) of DNA sequences, marked by features of type
 * {@link FeatureTypes#SINGLE_STRANDED} whose strand is the strand that is present.
 */
public final class StrandTools {

    private StrandTools() {
    }

    /**
     * The single-stranded stretch at the start of {@code sequence}; an empty interval at 0 if the start is blunt.
     */
    public static Interval getStartOverhang(Sequence sequence) {
        for (Iterator<Feature> it = sequence.getFeatureIterator(FeatureTypes.SINGLE_STRANDED); it.hasNext();) {
            // Only the first interval of each feature can start the sequence; the first matching
            // feature wins.
            Interval interval = it.next().getRegion().getIntervalAt(0);
            if (interval.getFirstPos().getMin() == 0) {
                return interval;
            }
        }
        // A blunt start is an empty interval with an undefined strand.
        return new SimpleInterval(0, 0, Region.STRAND_UNDEFINED);
    }

    /**
     * The single-stranded stretch at the end of {@code sequence}; an empty interval at its length if the end is blunt.
     */
    public static Interval getEndOverhang(Sequence sequence) {
        int length = sequence.getLength();
        for (Iterator<Feature> it = sequence.getFeatureIterator(FeatureTypes.SINGLE_STRANDED); it.hasNext();) {
            Region region = it.next().getRegion();
            // Only the last interval of each feature can end the sequence.
            Interval interval = region.getIntervalAt(region.numIntervals() - 1);
            if (interval.getLastPos().getMax() == length) {
                return interval;
            }
        }
        return new SimpleInterval(length, length, Region.STRAND_UNDEFINED);
    }

    /**
     * True if overhang {@code overhang1} of {@code sequence1} and overhang {@code overhang2} of
     * {@code sequence2} can be joined: both blunt, or of the same residues with the strands
     * present on opposite strands.
     */
    public static boolean checkOverhangs(Sequence sequence1, Interval overhang1, Sequence sequence2, Interval overhang2) {
        int length1 = overhang1.getMaxLength();
        int length2 = overhang2.getMaxLength();
        // Overhangs of different lengths never pair. Two blunt ends (length 0) always do.
        if (length1 != length2) {
            return false;
        }
        if (length1 == 0) {
            return true;
        }
        // The same strand present on both sides leaves nothing to pair.
        if (overhang1.getStrand() == overhang2.getStrand()) {
            return false;
        }
        byte[] symbols1 = sequence1.getSymbols(overhang1.getFirstPos().getMin(), overhang1.getLastPos().getMax());
        byte[] symbols2 = sequence2.getSymbols(overhang2.getFirstPos().getMin(), overhang2.getLastPos().getMax());
        // The symbol arrays are changed in place so that synonyms compare as equal symbols.
        sequence1.getAlphabet().resolveSynonyms(symbols1);
        sequence2.getAlphabet().resolveSynonyms(symbols2);
        return Arrays.equals(symbols1, symbols2);
    }

    /**
     * Makes the part of {@code sequence} in {@code region} double stranded, by removing the
     * single-stranded features there.
     */
    public static void makeDoubleStranded(Sequence sequence, Region region) {
        // The features are collected first and removed afterwards, so the feature iterator is not
        // walked while the features change.
        List<Feature> singleStranded = new ArrayList<Feature>();
        for (Iterator<Feature> it = sequence.getFeatureIterator(FeatureTypes.SINGLE_STRANDED); it.hasNext();) {
            Feature feature = it.next();
            if (feature.getRegion().isIntersecting(region)) {
                singleStranded.add(feature);
            }
        }
        if (!singleStranded.isEmpty()) {
            sequence.removeFeatures(singleStranded);
        }
    }

}
