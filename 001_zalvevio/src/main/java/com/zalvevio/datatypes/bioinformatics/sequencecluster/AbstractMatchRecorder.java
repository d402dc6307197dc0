package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Triple;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignmentTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.cas.CasTools;

/**
 * Base implementation of a read mapping recorder.
 * Read mapping results are added using one of the addMatch(...) methods.
 * {@link #getMatchCount()} and {@link #getReadCount()} return the number of read mappings (hits)
 * and the number of reads added so far respectively.
 * <p/>
 * It is the responsibility of the caller to call {@link #cleanup()}
 * when the recorder is no longer needed. After that, the recorder can no longer be used.
 * <p/>
 * <b>Note</b>:
 * This class performs only minimal structural validation
 * on the information supplied through the addMatch(...)-methods. Misuse of the
 * methods will lead to undefined data consistency and results.
 *
 * @see #addMatch(BasicSequence, int, int, boolean[], int, boolean[])
 * @see #addPairedMatch(int, BasicSequence, int, boolean[], int, boolean[], BasicSequence, int, boolean[], int, boolean[])
 * @see #addSplicedMatch(BasicSequence, int, int, boolean[], int, boolean[], int[], int[])
 * @see #addPairedSpliceMatch(int, BasicSequence, int, boolean[], int, boolean[], int[], int[], BasicSequence, int, boolean[], int, boolean[], int[], int[])
 */
abstract class AbstractMatchRecorder implements MatchAlignmentConsumer {
    // XOR-obfuscated message texts and annotation keys, decoded once at class load
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final SequenceClusterFactory clusterFactory = FactoryManager.getInstance().getSequenceClusterFactory();

    private int matchCount = 0;
    private int readCount = 0;
    private boolean disposed = false;

    /**
     * Adds a match described by a cas match descriptor to the recorder, and returns the new match for further
     * inspection or modification.
     * Matches with gap positions are added as spliced matches using
     * {@link #addSplicedMatch(BasicSequence, int, int, boolean[], int, boolean[], int[], int[])}.
     * <p/>
     * The effect from a match being added to the recorder is that {@link #getMatchCount()} and {@link #getReadCount()}
     * will be incremented by one.
     */
    public final ScatteredLocalAlignment addMatch(BasicSequence query, MatchDescriptor matchDescriptor) {
        final boolean[] refLeft;
        final int coverMappingLeft;
        final boolean[] refRight;
        if (matchDescriptor.getGapPositions() != null) {
            Triple<boolean[], Integer, boolean[]> info = CasTools.getLocalAlignmentInfo(matchDescriptor.getMatchData(), 0);
            refLeft = info.left();
            coverMappingLeft = info.middle();
            refRight = info.right();

            return addSplicedMatch(query, matchDescriptor.getMultiMatchCount(), matchDescriptor.getReferencePosition(), refLeft, coverMappingLeft, refRight, matchDescriptor.getGapPositions(), matchDescriptor.getGapSizes());
        } else {
            if (disposed) {
                fail();
            }

            assignReadGroupIndex(query);

            CasTools.PackedLocalAlignmentInfo refInfo = CasTools.getPackedLocalAlignmentInfo(matchDescriptor.getMatchData(), 0);
            PackedLocalAlignment m = new PackedLocalAlignment(query, matchDescriptor.getMultiMatchCount(), matchDescriptor.getReferencePosition(), refInfo);
            store(m);
            countAlignment(m);
            return m;
        }
    }

    public final PairedEndLocalAlignment addPairedMatch(BasicSequence query, MatchDescriptor aDescriptor, BasicSequence mate, MatchDescriptor bDescriptor) {
        final boolean[] refLeft;
        final int coverMappingLeft;
        final boolean[] refRight;
        final int secondCoverMappingLeft;
        final boolean[] secondRefLeft;
        final boolean[] secondRefRight;
        if (aDescriptor.getGapPositions() != null || bDescriptor.getGapPositions() != null) {
            Triple<boolean[], Integer, boolean[]> info = CasTools.getLocalAlignmentInfo(aDescriptor.getMatchData(), 0);
            refLeft = info.left();
            coverMappingLeft = info.middle();
            refRight = info.right();
            Triple<boolean[], Integer, boolean[]> secondInfo = CasTools.getLocalAlignmentInfo(bDescriptor.getMatchData(), 0);
            secondRefLeft = secondInfo.left();
            secondCoverMappingLeft = secondInfo.middle();
            secondRefRight = secondInfo.right();

            return addPairedSpliceMatch(aDescriptor.getMultiMatchCount(), query, aDescriptor.getReferencePosition(), refLeft, coverMappingLeft, refRight, aDescriptor.getGapPositions(), aDescriptor.getGapSizes(), mate, bDescriptor.getReferencePosition(), secondRefLeft, secondCoverMappingLeft, secondRefRight, bDescriptor.getGapPositions(), bDescriptor.getGapSizes());
        } else {
            if (disposed) {
                fail();
            }

            CasTools.PackedLocalAlignmentInfo refInfo = CasTools.getPackedLocalAlignmentInfo(aDescriptor.getMatchData(), 0);
            CasTools.PackedLocalAlignmentInfo refInfoSecond = CasTools.getPackedLocalAlignmentInfo(bDescriptor.getMatchData(), 0);

            checkSameReadGroupIndex(query, mate);

            PackedPairedEndLocalAlignment m = new PackedPairedEndLocalAlignment(aDescriptor.getMultiMatchCount(), query, aDescriptor.getReferencePosition(), refInfo, mate, bDescriptor.getReferencePosition(), refInfoSecond);
            store(m);
            countAlignment(m);
            return m;
        }
    }
    /**
     * Adds a single, unspliced match to the recorder.
     * <p/>
     * The effect from a match being added to the recorder is that {@link #getMatchCount()} and {@link #getReadCount()}
     * will be incremented by one.
     */
    public final LocalAlignment addMatch(BasicSequence query, int multiMatchCount, int refPos,
                              boolean[] leadFlags, int coverMappingLeft, boolean[] trailFlags) {
        if (disposed) {
            fail();
        }

        assignReadGroupIndex(query);

        PackedLocalAlignment m = new PackedLocalAlignment(query, multiMatchCount, refPos, leadFlags, coverMappingLeft, trailFlags);
        store(m);
        countAlignment(m);
        return m;
    }

    public LocalAlignment addMatch(BasicSequence query, int multiMatchCount, BasicLocalAlignment childLocalAlignment) {
        if (disposed) {
            fail();
        }
        assignReadGroupIndex(query);
        PackedLocalAlignment m = new PackedLocalAlignment(query, multiMatchCount, childLocalAlignment);
        store(m);
        countAlignment(m);
        return m;
    }

    public final LocalAlignment addSplicedMatch(BasicSequence query, int multiMatchCount, int refPos,
                                boolean[] leadFlags, int coverMappingLeft, boolean[] trailFlags,
                                int[] splicePositions, int[] spliceLengths) {

        if (disposed) {
            fail();
        }

        assignReadGroupIndex(query);

        MutableScatteredLocalAlignment sp = new PackedSplicedLocalAlignment(query, multiMatchCount, refPos, leadFlags, coverMappingLeft, trailFlags, splicePositions, spliceLengths);

        // A splice with a single part is stored as a plain match
        if (sp.getChildLocalAlignmentCount() == 1) {
            sp = new PackedLocalAlignment(query, multiMatchCount, sp.getChildLocalAlignment(0));
        }

        store(sp);
        countAlignment(sp);
        return sp;
    }

    /**
     * Adds a paired match, whose reads may be spliced, to the recorder.
     */
    public PairedEndLocalAlignment addPairedSpliceMatch(int multiMatchCount,
                                             BasicSequence query, int refPos,
                                             boolean[] leadFlags, int coverMappingLeft, boolean[] trailFlags,
                                             int[] splicePositions, int[] spliceLengths,
                                             BasicSequence mate, int matePos,
                                             boolean[] leadFlagsMate, int coverMappingLeftMate, boolean[] trailFlagsMate,
                                             int[] spliceMatePositions, int[] spliceMateLengths) {

        if (disposed) {
            fail();
        }
        checkSameReadGroupIndex(query, mate);
        PackedPairedEndSplicedLocalAlignment sp = new PackedPairedEndSplicedLocalAlignment(multiMatchCount, query, refPos, leadFlags, coverMappingLeft, trailFlags, splicePositions, spliceLengths,
                mate, matePos, leadFlagsMate, coverMappingLeftMate, trailFlagsMate, spliceMatePositions, spliceMateLengths);
        store(sp);
        countAlignment(sp);
        return sp;
    }

    public final PairedEndLocalAlignment addPairedMatch(int multiMatchCount,
                                         BasicSequence query, int refPos,
                                         boolean[] leadFlags, int coverMappingLeft, boolean[] trailFlags,
                                         BasicSequence mate, int matePos,
                                         boolean[] leadFlagsMate, int coverMappingLeftMate, boolean[] trailFlagsMate) {
        if (disposed) {
            fail();
        }
        checkSameReadGroupIndex(query, mate);
        PackedPairedEndLocalAlignment m = new PackedPairedEndLocalAlignment(multiMatchCount, query, refPos, leadFlags, coverMappingLeft, trailFlags, mate, matePos, leadFlagsMate, coverMappingLeftMate, trailFlagsMate);
        store(m);
        countAlignment(m);
        return m;
    }

    /* END addMatch methods ----------------------------------------------- */

    /**
     * Adds a clone of the passed ScatteredLocalAlignment reference to the recorder,
     * and returns a reference to the clone.
     *
     * @param matchOther the other alignment, as a (reference to) a pre-existing ScatteredLocalAlignment.
     * @return reference to the clone of the passed alignment.
     * @see #addCloneOf(ScatteredLocalAlignment, int)
     * @see #addCloneOf(ScatteredLocalAlignment, BasicLocalAlignment[], ReadGroup)
     */
    public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment matchOther) {
        return addCloneOf(matchOther, null);
    }

    public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment matchOther, int someValue) {
        return addCloneOf(matchOther, someValue, null);
    }

    /**
     * Adds a clone of the passed ScatteredLocalAlignment reference to the recorder,
     * and returns a reference to the clone.
     *
     * @param matchOther the other alignment, as a (reference to) a pre-existing ScatteredLocalAlignment.
     * @param group      the read group to assign to the clone
     * @return reference to the clone of the passed alignment.
     * @see #addCloneOf(ScatteredLocalAlignment)
     * @see #addCloneOf(ScatteredLocalAlignment, BasicLocalAlignment[], ReadGroup)
     */
    public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment matchOther, int numReads, ReadGroup group) {
        if (disposed) {
            fail();
        }
        return addWithReadGroup((MutableScatteredLocalAlignment) clusterFactory.createLocalAlignment(matchOther, numReads), group);
    }

    public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment matchOther, ReadGroup group) {
        if (disposed) {
            fail();
        }
        return addWithReadGroup((MutableScatteredLocalAlignment) clusterFactory.createLocalAlignment(matchOther), group);
    }

    public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment matchOther, BasicLocalAlignment[] childLocalAlignments, ReadGroup group) {
        if (disposed) {
            fail();
        }
        return addWithReadGroup((MutableScatteredLocalAlignment) clusterFactory.createLocalAlignment(matchOther, childLocalAlignments), group);
    }

    private ScatteredLocalAlignment addWithReadGroup(MutableScatteredLocalAlignment m, ReadGroup group) {
        m.setReadGroupIndex(getReadGroupIndexer().indexOf(group));
        store(m);
        countAlignment(m);
        return m;
    }

    @Override
    public final void addAlignment(MutableScatteredLocalAlignment m) {
        if (disposed) {
            fail();
        }

        final int readGroupIndex = m.getReadGroupIndex();

        if (!getReadGroupIndexer().hasIndex(readGroupIndex)) {
            throw new IllegalArgumentException(strings[4] + readGroupIndex + strings[3] + getReadGroupIndexer() + strings[2]);
        }

        store(m);
        countAlignment(m);
    }

    protected void countAlignment(ScatteredLocalAlignment m) {
        matchCount++;
        readCount++;

        if  (m instanceof PairedEndLocalAlignment) {
            readCount++;
        }
    }

    /**
     * Returns the total match count so far appended to this recorder between allocation and cleanup().
     *
     * @return match count, after the most recent work request.
     */
    public final int getMatchCount() {
        checkNotDisposed();
        return matchCount;
    }

    /**
     * Returns the total read count so far appended to this recorder between allocation and cleanup().
     * <p/>
     * This number will be identical to {@link #getMatchCount()} if only single-read matches have been added,
     * because they contain only one query sequence.
     * <p/>
     * It is however a higher number than {@link #getMatchCount()} if any paired matches have
     * been added, because these contain *two* query sequences.
     *
     * @return read count, after the most recent work request.
     */
    public final int getReadCount() {
        checkNotDisposed();
        return readCount;
    }

    @Deprecated
    public final void dispose() {
        cleanup();
    }


    /**
     * Perform clean up operations and relase any resources held by
     * this class.<p>
     * <p/>
     * Following a cleanup operation it is illegal to access
     * the object through (public) methods.
     */
    @Override
    public final void cleanup(){
        checkNotDisposed();

        disposed = true;

        releaseResources();
    }


    final void checkNotDisposed() {
        if (disposed) {
            fail();
        }
    }

    /**
     * Replaces the read group annotation of the sequence by its read group index and returns that index,
     * or returns 0 if the sequence has no read group annotation.
     *
     * @return the read group index, or 0 if the sequence has no read group
     */
    /**
     * Checks that the match lies on the main sequence: from position 0 to its length, or up to twice
     * its length on a circular one, where a match may run over the end.
     */
    static void checkMatch(ScatteredLocalAlignment match, int mainSequenceLength, boolean isCircular) {
        final int start = match.getMainStartPosition();
        final int end = match.getMainEndPosition();
        final int limit = isCircular ? 2 * mainSequenceLength : mainSequenceLength;
        if (start < 0 || end > limit || end < start) {
            throw new IllegalArgumentException("" + match.getId() + "" + start + ".." + end
                    + "" + mainSequenceLength);
        }
    }

    /**
     * The key of the annotation that holds the read group index of a read once it is recorded.
     */
    static String readGroupIndexKey() {
        return strings[0];
    }

    private int assignReadGroupIndex(BasicSequence query) {
        ReadGroup group = (ReadGroup) query.getAnnotation(strings[1]);
        if (group == null) {
            return 0;
        } else {
            final ReadGroupIndexer indexer = getReadGroupIndexer();

            // Translate annotation to small int index for runtime use:
            int readGroupIndex = indexer.indexOf(group);

            boolean tBlock = query instanceof ClcObject;
            if (tBlock) {
                ((ClcObject) query).startNoUndoBlock();
            }

            query.addAnnotation(strings[0], readGroupIndex);
            query.removeAnnotation(strings[1]);

            if (tBlock) {
                ((ClcObject) query).endNoUndoBlock();
            }
            return readGroupIndex;
        }
    }

    private void checkSameReadGroupIndex(BasicSequence query, BasicSequence mate) {
        final int idxA = assignReadGroupIndex(query);
        final int idxB = assignReadGroupIndex(mate);

        if (idxA != idxB) {
            throw new IllegalStateException(strings[5] + idxA + strings[6] + idxB + "");
        }

    }

    private final void fail() {
        throw new IllegalStateException(strings[15]);
    }

    /**
     * Stores a mapped alignment for future processing. This method is always invoked prior to incrementing
     * match and read counts, and can thus be used to do additional counting if needed.
     *
     * @param m the match alignment to process
     */
    abstract void store(MutableScatteredLocalAlignment m);

    /**
     * Accessor to the read group indexer that this match recorder is using for assigning read group information
     * to incoming matches.
     *
     * @return a read group indexer instance.
     */
    public abstract ReadGroupIndexer getReadGroupIndexer();

    /**
     * Invoked on calls to {@link #cleanup()}.
     */
    abstract void releaseResources();

    /**
     * Validate the match positions as specified in the arguments to fit with the splicing positions.
     *
     * @param m              the alignment to validate against
     * @param refPos         the overall reference pos as passed in.
     * @param isPlusStrand   whether each spliced part is checked separately
     */
    protected final void validateSplicing(MutableScatteredLocalAlignment m,
                                    int refPos,
                                    boolean isPlusStrand) {
        if (!isPlusStrand) {
            if (refPos < m.getMainEndPosition()) {
                throw new IllegalArgumentException(strings[7] + getMatchCount() + strings[11] + refPos + strings[14] + m);
            }
        } else {
            int minPos = refPos;
            int maxPos = 0;
            for (int i = 0, n = m.getChildLocalAlignmentCount(); i < n; i++) {
                int mainStart = BasicLocalAlignmentTools.getMainStartWithPrefix(m, i);
                int mainEnd = BasicLocalAlignmentTools.getMainEndWithSuffix(m, i);
                if (mainStart < 0) {
                    throw new IllegalArgumentException(strings[13] + i + strings[12] + getMatchCount() + strings[10]);
                }
                if (2 * refPos < mainEnd) {
                    throw new IllegalArgumentException(strings[13] + i + strings[12] + getMatchCount() + strings[8]);
                }
                minPos = Math.min(minPos, mainStart);
                maxPos = Math.max(maxPos, mainEnd);
            }
            if (refPos < maxPos - minPos) {
                throw new IllegalArgumentException(strings[7] + getMatchCount() + strings[9]);
            }
        }
    }
}
