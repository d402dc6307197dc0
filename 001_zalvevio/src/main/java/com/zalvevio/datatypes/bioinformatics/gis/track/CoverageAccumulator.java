package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding.DefaultSlidingIntArray;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding.SlidingIntArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;

/**
 * Collects coverage data-points passed in by increasing start-positions.
 *
 */
class CoverageAccumulator implements Target<ScatteredLocalAlignment> {

    private final int chromosomeLength;
    private final IntStatsAccumulator bucketStats;
    private final SlidingIntArray slidingCounts;
    private int cursor = 0;

    private IoArray.Session.Int ioCounts;

    /**
     * Initialize new accumulator.
     *
     * @param chromosome Chromosome information
     * @param level      final granularity
     */
    CoverageAccumulator(Chromosome chromosome, Granularity level) {
        this.chromosomeLength = chromosome.getLength();
        bucketStats = new IntStatsAccumulator(chromosomeLength, level);


        /*
         *  in circular DNA, coverage can wrap around the chromosome boundary, so the counts are kept in an array of
         *  the full chromosome length instead of a sliding array.
         */
        if (chromosome.isCircular()) {
            ioCounts = IoArrayFactory.createIntArray(chromosomeLength).createSession();
            slidingCounts = null;
        } else {
            ioCounts = null;
            slidingCounts = new DefaultSlidingIntArray();
        }
    }

    @Override
    public void put(ScatteredLocalAlignment val) {
        if (slidingCounts != null) {
            advanceTo(val.getMainStartPosition());
        }
        final int childLocalAlignmentCount = val.getChildLocalAlignmentCount();
        for (int i = 0; i < childLocalAlignmentCount; i++) {
            final BasicLocalAlignment localAlignment = val.getChildLocalAlignment(i);
            addCoverage(localAlignment.getMainStartPosition(), localAlignment.getMainEndPosition());
        }

    }

    void addCoverage(int fromPos, int toPos) {
        if (slidingCounts != null) {
            for (int i = fromPos; i < toPos; i++) {
                slidingCounts.add(i, 1);
            }
        } else {
            // in an array without sliding ability, we must allow for the full length
            for (int i = fromPos; i < Math.min(chromosomeLength, toPos); i++) {
                ioCounts.add(i, 1);
            }
            // handle "over end"
            for (int i = 0; i < toPos - chromosomeLength; i++) {
                ioCounts.add(i, 1);
            }
        }
    }

    void advanceTo(int newPosition) {
        if (cursor != newPosition) {
            // finished positions are only flushed in steps of 1024, or once the chromosome end is reached
            if (newPosition < chromosomeLength && newPosition < cursor + 1024) {
                return;
            }
            int[] finished = (int[]) slidingCounts.dropUntil(newPosition, null);
            for (int i : finished) {
                bucketStats.addValue(i);
            }

            // empty positions must be accumulated as well!
            for (int i = cursor + finished.length; i < newPosition; i++) {
                bucketStats.addValue(0);
            }
            cursor = newPosition;
        }
    }

    IntStatsData buildStats() {
        if (slidingCounts != null) {
            advanceTo(chromosomeLength);
        } else {
            ioCounts.close();
            int length = ioCounts.length();
            for (int i = 0; i < length; i++) {
                int val = ioCounts.get(i);
                bucketStats.addValue(val);
            }

            ioCounts.getIoArray().cleanup();
        }

        return bucketStats.build();
    }
}
