package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.List;

/**
 * Finds the restriction site cuts under the mouse and the regions that clicks on them select.
 * Positions of cuts are offsets from the start of the enzyme's recognition site.
 */
final class SiteHitFactory {

    private SiteHitFactory() {
    }

    /**
     * The cut offsets of an enzyme on both strands, with their extent.
     */
    static final class CutPositions {
        final SequenceCutter cutter;
        final int[] plusCuts;
        final int[] minusCuts;
        final int plusLeft;
        final int plusRight;
        final int minusLeft;
        final int minusRight;
        /** The leftmost cut on either strand. */
        final int leftEdge;
        /** The rightmost cut on either strand. */
        final int rightEdge;

        /**
         * Cut offsets may be negative or beyond the site. Each strand's extent is the min and max
         * of its offsets.
         */
        CutPositions(SequenceCutter cutter, int[] plusCuts, int[] minusCuts) {
            this.cutter = cutter;
            this.plusCuts = plusCuts;
            this.minusCuts = minusCuts;
            plusLeft = min(plusCuts);
            plusRight = max(plusCuts);
            minusLeft = min(minusCuts);
            minusRight = max(minusCuts);
            leftEdge = Math.min(plusLeft, minusLeft);
            rightEdge = Math.max(plusRight, minusRight);
        }

        private static int min(int[] values) {
            int result = Integer.MAX_VALUE;
            for (int value : values) {
                result = Math.min(result, value);
            }
            // An empty strand yields 0 rather than the MAX_VALUE seed. So with plus cuts {5} and
            // no minus cuts, leftEdge is 0, not 5.
            return values.length == 0 ? 0 : result;
        }

        private static int max(int[] values) {
            int result = Integer.MIN_VALUE;
            for (int value : values) {
                result = Math.max(result, value);
            }
            return values.length == 0 ? 0 : result;
        }
    }

    /**
     * The cut positions of a site found on the minus strand: the site is read backwards, so the
     * plus strand cuts are the mirrored minus strand cuts and the other way round.
     */
    static CutPositions mirror(CutPositions plus) {
        // Mirroring needs only the pattern width. Width 5 with plus cuts {8} and minus cuts {7}
        // gives plus {-2} and minus {-3}.
        int width = plus.cutter.getPattern().length();
        int[] mirroredPlus = new int[plus.minusCuts.length];
        for (int i = 0; i < mirroredPlus.length; i++) {
            mirroredPlus[i] = width - plus.minusCuts[i];
        }
        int[] mirroredMinus = new int[plus.plusCuts.length];
        for (int i = 0; i < mirroredMinus.length; i++) {
            mirroredMinus[i] = width - plus.plusCuts[i];
        }
        return new CutPositions(plus.cutter, mirroredPlus, mirroredMinus);
    }

    /**
     * Identifies one cut of a restriction site: the enzyme (and its index in the provider), the
     * site (hit), the offset of the cut from the site start and the strand of the cut.
     */
    static final class CutSiteKey {
        final SequenceCutter cutter;
        final int cutterIndex;
        final RestrictionHit hit;
        /** The site, as the hit that locates it. */
        final RestrictionHit position;
        final int offset;
        final boolean minusStrand;

        CutSiteKey(SequenceCutter cutter, int cutterIndex, RestrictionHit hit, int offset, boolean minusStrand) {
            this.cutter = cutter;
            this.cutterIndex = cutterIndex;
            this.hit = hit;
            // Same object as hit.
            this.position = hit;
            this.offset = offset;
            this.minusStrand = minusStrand;
        }

        /** The position in the sequence where this cut is. */
        int cutPosition() {
            // A hit at 100 with offset -2 gives position 98.
            return hit.getPos() + offset;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CutSiteKey)) {
                return false;
            }
            CutSiteKey other = (CutSiteKey) o;
            // cutterIndex is not compared, so keys from the same cutter, hit, offset and strand
            // are equal whatever their index.
            return cutter.equals(other.cutter) && hit.equals(other.hit) && offset == other.offset
                    && minusStrand == other.minusStrand;
        }

        @Override
        public int hashCode() {
            // minusStrand is left out of the hash. Equal keys still hash alike, and the two
            // strands of one cut share a bucket.
            return (cutter.hashCode() * 31 + hit.hashCode()) * 31 + offset;
        }
    }

    /**
     * What lies under the mouse: the cut within reach (or null), and the nearest cuts to the left
     * and right of the mouse, which bound the fragment the mouse is over.
     */
    static final class DragHit {
        final CutSiteKey cutSite;
        /** The same cut as cutSite. */
        final CutSiteKey key;
        final boolean onSite;
        final CutSiteKey left;
        final CutSiteKey right;
        /** True for a circular sequence, where a fragment without a cut on one side wraps around. */
        final boolean circular;

        DragHit(CutSiteKey cutSite, boolean onSite, CutSiteKey left, CutSiteKey right, boolean circular) {
            this.cutSite = cutSite;
            // Same object as cutSite.
            this.key = cutSite;
            this.onSite = onSite;
            this.left = left;
            this.right = right;
            this.circular = circular;
        }
    }

    /**
     * Finds the cuts around the coordinate x: the cut closest to x within guard, and the nearest
     * cuts on either side. On a circular sequence the coordinates are angles and distances are
     * taken around the circle.
     */
    static DragHit findHit(Sequence sequence, boolean circular, RestrictionSiteInfoProvider infoProvider,
            PositionProvider positionProvider, double scale, double x, double guard) {
        List<RestrictionHit>[] cuts = infoProvider.getCuts(sequence);
        CutSiteKey best = null;
        double bestDistance = Double.MAX_VALUE;
        CutSiteKey left = null;
        double leftDistance = Double.MAX_VALUE;
        CutSiteKey right = null;
        double rightDistance = Double.MAX_VALUE;
        // Without cuts for this sequence nothing is near the mouse, and both neighbours are null.
        if (cuts == null) {
            return new DragHit(null, false, null, null, circular);
        }
        SequenceCutter[] cutters = infoProvider.getCutters();
        // cuts and cutters are parallel arrays indexed by cutter. Cutters that are hidden or
        // without hits are skipped.
        for (int i = 0; i < cuts.length; i++) {
            if (cuts[i] == null || cuts[i].isEmpty() || !infoProvider.shouldShow(i)) {
                continue;
            }
            CutPositions plus = new CutPositions(cutters[i], cutters[i].getCutsOnPlusStrand(), cutters[i].getCutsOnMinusStrand());
            CutPositions minus = mirror(plus);
            for (RestrictionHit hit : cuts[i]) {
                // A site found on the minus strand uses the mirrored offsets.
                CutPositions positions = hit.isOnPosStrand() ? plus : minus;
                for (int strand = 0; strand < 2; strand++) {
                    int[] offsets = strand == 0 ? positions.plusCuts : positions.minusCuts;
                    for (int offset : offsets) {
                        double d = positionProvider.getCoordinate(hit.getPos() + offset, scale) - x;
                        if (circular) {
                            // On a circle the difference is brought into [-pi, pi], so the shorter
                            // way round counts. A difference of 5.5 becomes about -0.78.
                            d = Math.IEEEremainder(d, 2 * Math.PI);
                        }
                        CutSiteKey key = new CutSiteKey(cutters[i], i, hit, offset, strand == 1);
                        // Strictly closer keys replace earlier ones, so on a tie the cut found
                        // first wins.
                        if (Math.abs(d) <= guard && Math.abs(d) < bestDistance) {
                            best = key;
                            bestDistance = Math.abs(d);
                        }
                        // A cut exactly at x has d = 0 and so becomes both the left and the right
                        // neighbour.
                        if (d <= 0 && -d < leftDistance) {
                            left = key;
                            leftDistance = -d;
                        }
                        if (d >= 0 && d < rightDistance) {
                            right = key;
                            rightDistance = d;
                        }
                    }
                }
            }
        }
        return new DragHit(best, best != null, left, right, circular);
    }

    /**
     * The same search as {@link #findHit}, for views that give the mouse position as an angle.
     */
    static DragHit create(Sequence sequence, boolean circular, RestrictionSiteInfoProvider infoProvider,
            PositionProvider positionProvider, double scale, double x, double guard) {
        return findHit(sequence, circular, infoProvider, positionProvider, scale, x, guard);
    }

    /**
     * The recognition site of the cut's site.
     */
    static Region siteRegion(Sequence sequence, boolean circular, CutSiteKey key) {
        // No cut under the mouse means no site region.
        if (key == null) {
            return null;
        }
        return new RestrictionSite(key.cutter, key.hit, sequence).getPatternMatchRegion();
    }

    /**
     * The fragment between the nearest cuts left and right of the mouse. Without a cut on one side
     * a linear sequence's fragment runs to its end; a circular one's wraps to the cut on the other
     * side.
     */
    static Region rangeRegion(Sequence sequence, boolean circular, DragHit hit) {
        if (hit == null) {
            return null;
        }
        int length = sequence.getLength();
        int start = hit.left == null ? 0 : hit.left.cutPosition();
        int end = hit.right == null ? length : hit.right.cutPosition();
        // Cut positions can fall outside the sequence when offsets reach past a site, so both ends
        // are clamped to [0, length].
        start = Math.max(0, Math.min(length, start));
        end = Math.max(0, Math.min(length, end));
        // The ends cross only when the fragment wraps past the origin. With length 100, a left cut
        // at 90 and a right cut at 10 give 90..100 plus 0..10. A linear sequence has no such
        // fragment.
        if (end < start) {
            if (!circular) {
                return null;
            }
            return new Region(java.util.Arrays.asList(
                    new com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval(start, length),
                    new com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval(0, end)));
        }
        // An empty fragment yields no region. This includes the mouse sitting exactly on a cut,
        // which is then both neighbours.
        if (end == start) {
            return null;
        }
        return new Region(start, end);
    }
}
