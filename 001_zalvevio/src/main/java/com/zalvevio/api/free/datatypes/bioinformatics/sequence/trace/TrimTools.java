/*
 * Records and reads which parts of a sequence are trimmed by storing each trimmed span as a
 * trimmed-region feature on the sequence itself. setGoodRegion clears all such features and adds
 * at most two that cover the flanks outside the kept span. getGoodRegion works back from whatever
 * trim features are present to the largest untrimmed gap between them. isTrimmed and
 * isCompletelyTrimmedAway only inspect those features, so all trim state lives on the sequence and
 * nothing here holds state between calls.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class TrimTools {
    private TrimTools() {
    }

    public static boolean isTrimmed(BasicSequence his) {
        return his.getFeatureCount(FeatureTypes.TRIMMED_REGION) > 0;
    }

    /**
     * Asks the list's aggregate statistics for the feature types they report, rather than visiting
     * each sequence here.
     */
    public static boolean isTrimmed(SequenceList list) {
        return list.getStatistics().getFeatureTypes().contains(FeatureTypes.TRIMMED_REGION);
    }

    /**
     * Clearing first makes repeated calls replace trim features rather than pile them up. For
     * example, with length 100, from 10 and to 90 adds trims (0,10) and (90,100), while from 0 and
     * to 100 leaves no trim feature at all, so isTrimmed then reports false.
     */
    public static void setGoodRegion(BasicSequence his, int from, int to) {
        removeAllTrimInfo(his);
        if (from > 0) {
            addTrimFeature(his, 0, from);
        }
        if (to < his.getLength()) {
            addTrimFeature(his, to, his.getLength());
        }
    }

    public static Region getGoodRegion(BasicSequence his) {
        List<Region> trimRegions = new ArrayList<Region>();
        Iterator<Feature> it = his.getFeatureIterator(FeatureTypes.TRIMMED_REGION);
        while (it.hasNext()) {
            trimRegions.add(it.next().getRegion());
        }
        // Sorting by start, then by end, lets the walk below treat the trims as left-to-right
        // cuts.
        Collections.sort(trimRegions, new Comparator<Region>() {

            public int compare(Region o1, Region o2) {
                int c = o1.getFirstPos().getMin() - o2.getFirstPos().getMin();
                if (c == 0) {
                    c = o1.getLastPos().getMax() - o2.getLastPos().getMax();
                }
                return c;
            }
        });

        // identify regions between trim regions, and return the biggest region
        int bigSize = -1;
        // lastPos is the end of the furthest trim seen so far, which is where the next candidate
        // gap starts.
        int lastPos = 0;
        int rStart = 0;
        int rEnd = his.getLength();
        // One extra pass after the last trim measures the gap up to the sequence end. Example,
        // length 100 with trims (0,10) and (90,100): the gaps are 0..0 (size 0), 10..90 (size 80)
        // and 100..100 (size 0), giving (10,90). With no trims, the single pass yields the whole
        // sequence.
        for (int i = 0; i <= trimRegions.size(); i++) {
            final Region r;
            int nextStart;
            if (i == trimRegions.size()) {
                nextStart = his.getLength();
                r = null;
            } else {
                r = trimRegions.get(i);
                nextStart = r.getFirstPos().getMin();
            }
            final int size = nextStart - lastPos;
            // The strict comparison keeps the earliest of equally big gaps. When trims overlap,
            // nextStart can lie before lastPos, and that negative size never wins.
            if (size > bigSize) {
                bigSize = size;
                rStart = lastPos;
                rEnd = nextStart;
            }
            if (r != null) {
                final int end = r.getLastPos().getMax();
                // Taking the max stops a trim nested inside an earlier, longer one from moving the
                // gap start backward.
                lastPos = Math.max(end, lastPos);
            }
        }
        return new Region(rStart, rEnd);
    }

    public static String addTrimFeature(BasicSequence his, int from, int to) {
        return addTrimFeature(his, from, to, null);
    }

    /**
     * When info is given, it is added under the same annotation key that getTrimFeature fills with
     * its default value. The returned string is always the trimmed-region type set in
     * getTrimFeature.
     */
    public static String addTrimFeature(BasicSequence his, int from, int to, String info) {
        final Feature trimFeature = getTrimFeature(from, to);
        if (info != null) {
            trimFeature.addAnnotation(strings[1], info);
        }
        his.addFeature(trimFeature);
        return trimFeature.getType();
    }

    /**
     * Builds the feature without attaching it, so callers can add it to a sequence themselves.
     */
    public static Feature getTrimFeature(int from, int to) {
        final Region r = new Region(from, to);
        final Feature trimFeature = new Feature(TRIM_FEATURE_NAME, r);
        trimFeature.setType(FeatureTypes.TRIMMED_REGION);
        trimFeature.addAnnotation(strings[1], strings[0]);
        return trimFeature;
    }

    public static void removeAllTrimInfo(BasicSequence his) {
        his.removeFeatureType(FeatureTypes.TRIMMED_REGION);
    }

    /**
     * An untrimmed sequence returns false without computing a region, even when its length is
     * zero. Otherwise, true means the largest gap between trims is empty.
     */
    public static boolean isCompletelyTrimmedAway(BasicSequence his) {
        if (!isTrimmed(his)) {
            return false;
        }
        Region goodRegion = getGoodRegion(his);
        int len = goodRegion.getSize();
        return len == 0;
    }

    public static final String TRIM_FEATURE_TYPE = FeatureTypes.TRIMMED_REGION;

    public static final String TRIM_FEATURE_NAME = decode("");

    /**
     * Index 1 is the annotation key and index 0 the default annotation value used by
     * getTrimFeature.
     */
    private static final String[] strings = { decode(""), decode("") };

    // strings are stored XOR-obfuscated with a repeating five-value key
    private static String decode(String s) {
        char[] stringCrypt = s.toCharArray();
        for (int i = 0, j = stringCrypt.length; i < j; i = i + 1) {
            char c = stringCrypt[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 0x1d);
                    break;
                case 1:
                    c = (char) (c ^ 0x1a);
                    break;
                case 2:
                    c = (char) (c ^ 0x3f);
                    break;
                case 3:
                    c = (char) (c ^ 0x21);
                    break;
                default:
                    c = (char) (c ^ 0x7d);
                    break;
            }
            stringCrypt[i] = c;
        }
        return new String(stringCrypt).intern();
    }
}
