package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuildManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SplicedLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.AssemblySequenceClusterIoListStatisticsValue;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue2;
import com.zalvevio.data.bioinformatics.sequencecluster.MatchListValue;
import com.zalvevio.data.bioinformatics.sequencecluster.NullGlobalAlignmentValue;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue2;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue3;
import com.zalvevio.data.bioinformatics.sequencecluster.ScatteredLocalAlignmentImplValue;
import com.zalvevio.data.bioinformatics.sequencecluster.ScatteredLocalAlignmentImplValue2;
import com.zalvevio.data.bioinformatics.sequencecluster.table.ClusterDigestValue;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListStatisticsImplValue;
import com.zalvevio.data.persistence.Resolvable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

/**
 * The sequence cluster factory that the factory manager creates: builds match lists and the packed
 * local alignments of reads, and names the resolvables of the persisted forms of this package.
 * The two static flags are obfuscator flags read in dead branches.
 */
public final class RuntimeFlags implements SequenceClusterFactory {

    public static boolean bypass;

    public static boolean active;

    public RuntimeFlags() {
    }

    /**
     * The resolvables that turn the persisted values of this package back into objects.
     */
    public static Collection<Resolvable> getResolvables() {
        final List<Resolvable> result = new ArrayList<Resolvable>();
        result.add(new ValueResolvable(MatchListValue.class, MatchListImpl::new));
        result.add(new ValueResolvable(NullGlobalAlignmentValue.class, NullGlobalAlignment::new));
        result.add(new ValueResolvable(DefaultSequenceClusterStatisticsValue.class, DefaultSequenceClusterStatistics::new));
        result.add(new ValueResolvable(DefaultSequenceClusterStatisticsValue2.class, DefaultSequenceClusterStatistics::new));
        result.add(new ValueResolvable(AssemblySequenceClusterIoListStatisticsValue.class, AssemblySequenceClusterIoListStatistics::new));
        result.add(new ValueResolvable(ClusterDigestValue.class, ClusterDigest::new));
        result.add(new ValueResolvable(SequenceClusterListStatisticsImplValue.class, SequenceClusterListStatisticsImpl::new));
        result.add(new ValueResolvable(ScatteredLocalAlignmentImplValue.class, PackedScatteredLocalAlignment::new));
        result.add(new ValueResolvable(ScatteredLocalAlignmentImplValue2.class, PackedScatteredLocalAlignment::new));
        result.add(new ValueResolvable(PackedPairedEndLocalAlignmentValue.class, PackedPairedEndLocalAlignment::new));
        result.add(new ValueResolvable(PackedPairedEndLocalAlignmentValue2.class, PackedPairedEndLocalAlignment::new));
        result.add(new ValueResolvable(PackedPairedEndLocalAlignmentValue3.class, PackedPairedEndLocalAlignment::new));
        result.add(new ValueResolvable(com.zalvevio.data.bioinformatics.sequencecluster.LazySequenceClusterValue.class, LazySequenceCluster::new));
        return result;
    }

    private static final class ValueResolvable implements Resolvable {
        private final Class<?> valueClass;
        private final Supplier<? extends Replaceable> creator;

        ValueResolvable(Class<?> valueClass, Supplier<? extends Replaceable> creator) {
            this.valueClass = valueClass;
            this.creator = creator;
        }

        public Class<?> getValueObjectClass() {
            return valueClass;
        }

        public Replaceable getReplaceable() {
            return creator.get();
        }
    }

    private static UnsupportedOperationException notAvailable(String what) {
        return new UnsupportedOperationException(what + " is not available in this build");
    }

    // ---------------------------------------------------------------- builders and clusters

    public SequenceClusterBuilder createBuilder(int minReadGroupSpace, boolean multiZonedIsSpliceEvents) {
        return new SequenceClusterBuilderImpl(minReadGroupSpace, multiZonedIsSpliceEvents, ReadGroupIndexer.NO_READ_GROUPS);
    }

    public SequenceClusterBuilder createBuilder(int minReadGroupSpace, boolean multiZonedIsSpliceEvents, ReadGroupIndexer indexer) {
        return new SequenceClusterBuilderImpl(minReadGroupSpace, multiZonedIsSpliceEvents, indexer);
    }

    public SequenceClusterBuilder createBuilder(Sequence mainSequence) {
        return new SequenceClusterBuilderImpl(mainSequence);
    }

    public MatchConsumer createDisposingMatchConsumer() {
        return new SequenceUsageTracker();
    }

    public SequenceClusterListBuilder createListBuilder() {
        return new SequenceClusterListBuilderImpl();
    }

    public SequenceClusterList createDeNovoListWith(ClcObject... clusters) {
        return SequenceClusterListImpl.of(true, clusters);
    }

    public SequenceClusterList createReadMappingListWith(ClcObject... clusters) {
        return SequenceClusterListImpl.of(false, clusters);
    }

    public SequenceClusterBuildManager createBuildManager() {
        return new SequenceClusterBuildManagerImpl();
    }

    public AssemblySequenceCluster createSequenceCluster() {
        return new LazySequenceCluster();
    }

    public AssemblySequenceCluster createSequenceCluster(String xml, String[] creationStrings) {
        throw notAvailable("Sequence cluster");
    }

    public String[] getCreationStrings(MatchList matchList) {
        throw notAvailable("Creation strings");
    }

    public MatchList createMatchList(String xml, String[] creationStrings) {
        throw notAvailable("Match list from creation strings");
    }

    public MatchListBuilder createMatchListBuilder(int minReadGroupSpace, boolean multiZonedIsSpliceEvents) {
        return new MatchListImpl.MatchListBuilderImpl(minReadGroupSpace, multiZonedIsSpliceEvents, ReadGroupIndexer.NO_READ_GROUPS);
    }

    public MatchListBuilder createMatchListBuilder(int minReadGroupSpace, boolean multiZoneIsSpliceResult, ReadGroupIndexer readGroupIndexer) {
        return new MatchListImpl.MatchListBuilderImpl(minReadGroupSpace, multiZoneIsSpliceResult, readGroupIndexer);
    }

    // ---------------------------------------------------------------- local alignments

    public ScatteredLocalAlignment createLocalAlignment(String id, String mainSequenceId) {
        throw notAvailable("Local alignment by identifiers");
    }

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment zla) {
        if (zla instanceof PackedPairedEndLocalAlignment) {
            return new PackedPairedEndLocalAlignment((PackedPairedEndLocalAlignment) zla);
        }
        return new PackedScatteredLocalAlignment(zla);
    }

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment zla, int newReadGroupIndex) {
        final ScatteredLocalAlignment copy = createLocalAlignment(zla);
        ((MutableScatteredLocalAlignment) copy).setReadGroupIndex(newReadGroupIndex);
        return copy;
    }

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment zla, BasicLocalAlignment[] newMatchingPieces) throws NullPointerException {
        final PackedScatteredLocalAlignment result = new PackedScatteredLocalAlignment(zla.getBasicSequence(), zla.getMultiMatchCount(),
                newMatchingPieces, zla.getChildLocalAlignmentSeparators());
        result.setReadGroupIndex(zla.getReadGroupIndex());
        return result;
    }

    public ScatteredLocalAlignment createMultiMatchedLocalAlignment(ScatteredLocalAlignment original, int multiMatchCount) {
        final BasicLocalAlignment[] children = new BasicLocalAlignment[original.getChildLocalAlignmentCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = original.getChildLocalAlignment(i);
        }
        final PackedScatteredLocalAlignment result = new PackedScatteredLocalAlignment(original.getBasicSequence(), multiMatchCount,
                children, original.getChildLocalAlignmentSeparators());
        result.setReadGroupIndex(original.getReadGroupIndex());
        return result;
    }

    /**
     * positions[i] is the main sequence position of residue i of the read, or -1 where the residue
     * lies in no column of the main sequence. Consecutive residues on consecutive main positions are
     * matches, a jump in the main position is a gap in the read.
     */
    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int[] positions) {
        int first = 0;
        while (first < positions.length && positions[first] < 0) {
            first++;
        }
        if (first == positions.length) {
            throw new IllegalArgumentException("No aligned residue");
        }
        int last = positions.length - 1;
        while (positions[last] < 0) {
            last--;
        }
        final int mainStart = positions[first];
        final int columns = positions[last] - mainStart + 1 + countUnplaced(positions, first, last);
        final boolean[] mainGaps = new boolean[columns];
        final boolean[] matchGaps = new boolean[columns];
        int column = 0;
        int previous = mainStart - 1;
        for (int i = first; i <= last; i++) {
            if (positions[i] < 0) {
                // an inserted residue: a read residue against a gap in the main sequence
                matchGaps[column] = true;
                column++;
                continue;
            }
            for (int p = previous + 1; p < positions[i]; p++) {
                // a deleted residue: a main residue against a gap in the read
                mainGaps[column] = true;
                column++;
            }
            mainGaps[column] = true;
            matchGaps[column] = true;
            column++;
            previous = positions[i];
        }
        return createLocalAlignment(mainSequence, mainStart, mainGaps, first, matchGaps);
    }

    private static int countUnplaced(int[] positions, int first, int last) {
        int result = 0;
        for (int i = first; i <= last; i++) {
            if (positions[i] < 0) {
                result++;
            }
        }
        return result;
    }

    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int mainStartPosition, boolean[] mainGaps, int matchStartPosition, boolean[] matchGaps) {
        return createLocalAlignment(mainSequence, createBasicLocalAlignment(mainStartPosition, mainGaps, matchStartPosition, matchGaps));
    }

    public LocalAlignment createLocalAlignment(int readGroupIndex, BasicSequence mainSequence, int mainStartPosition, Iterable<boolean[]> mainGaps, int matchStartPosition, Iterable<boolean[]> matchGaps) {
        final PackedScatteredLocalAlignment result = (PackedScatteredLocalAlignment) createLocalAlignment(mainSequence, mainStartPosition,
                concatenate(mainGaps), matchStartPosition, concatenate(matchGaps));
        result.setReadGroupIndex(readGroupIndex);
        return result;
    }

    private static boolean[] concatenate(Iterable<boolean[]> parts) {
        int length = 0;
        for (boolean[] part : parts) {
            length += part.length;
        }
        final boolean[] result = new boolean[length];
        int at = 0;
        for (boolean[] part : parts) {
            System.arraycopy(part, 0, result, at, part.length);
            at += part.length;
        }
        return result;
    }

    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int mainStartPosition, int offset, boolean[] mainGaps, int matchStartPosition, boolean[] matchGaps) {
        return createLocalAlignment(mainSequence, mainStartPosition, mainGaps, matchStartPosition, matchGaps, offset);
    }

    /**
     * The offset is the step of the alignment (3 where each read symbol stands for a codon, as BLAST
     * output of translated searches has it). The masks come already expanded per step, and the packed
     * alignments keep step 1, so the offset adds nothing to store.
     */
    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int mainStartPosition, boolean[] mainGaps, int matchStartPosition, boolean[] matchGaps, int offset) {
        return createLocalAlignment(mainSequence, mainStartPosition, mainGaps, matchStartPosition, matchGaps);
    }

    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, BasicLocalAlignment bla) {
        return new PackedScatteredLocalAlignment(mainSequence, 0, new BasicLocalAlignment[] {bla}, new int[0]);
    }

    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int mainStartPosition, BasicLocalAlignment bla) {
        return createLocalAlignment(mainSequence, createMovedBasicLocalAlignment(bla, mainStartPosition - bla.getMainStartPosition(), 0));
    }

    public BasicLocalAlignment createBasicLocalAlignment(int mainStartPosition, boolean[] mainGaps, int matchStartPosition, boolean[] matchGaps) {
        return new BasicLocalAlignmentImpl(mainStartPosition, mainGaps, matchStartPosition, matchGaps);
    }

    public BasicLocalAlignment createMovedBasicLocalAlignment(BasicLocalAlignment templ, int shiftMainStartPositionRightwards, int shiftMatchStartPositionRightwards) {
        return new BasicLocalAlignmentImpl(templ, templ.getMainStartPosition() + shiftMainStartPositionRightwards,
                templ.getMatchStartPosition() + shiftMatchStartPositionRightwards);
    }

    public PairedEndLocalAlignment createPairedEndLocalAlignment(BasicSequence readA, BasicLocalAlignment blaFirst, BasicSequence readB, BasicLocalAlignment blaSecond) {
        if (blaFirst.getMainStartPosition() <= blaSecond.getMainStartPosition()) {
            return new PackedPairedEndLocalAlignment(0, readA, blaFirst, readB, blaSecond, false);
        }
        return new PackedPairedEndLocalAlignment(0, readB, blaSecond, readA, blaFirst, true);
    }

    public PairedEndLocalAlignment createPairedEndLocalAlignment(int readGroupIndex, BasicSequence readA, BasicLocalAlignment[] blaFirst, int[] mainStartPositions,
            BasicSequence readB, BasicLocalAlignment[] blaSecond, int[] matchStartPositions) {
        return createPairedEndLocalAlignment(readGroupIndex, readA, blaFirst, mainStartPositions, readB, blaSecond, matchStartPositions, false);
    }

    public PairedEndLocalAlignment createPairedEndLocalAlignment(int readGroupIndex, BasicSequence readA, BasicLocalAlignment[] blaFirst, int[] mainStartPositions,
            BasicSequence readB, BasicLocalAlignment[] blaSecond, int[] matchStartPositions, boolean sortedAlignments) {
        if (blaFirst.length == 1 && blaSecond.length == 1) {
            final PairedEndLocalAlignment result = createPairedEndLocalAlignment(readA, blaFirst[0], readB, blaSecond[0]);
            ((MutableScatteredLocalAlignment) result).setReadGroupIndex(readGroupIndex);
            return result;
        }
        // the pieces of each read, in read order, become one alignment with the skipped main stretches as splices
        final BasicLocalAlignment[] first = sortedAlignments ? blaFirst : sortedByMainStart(blaFirst);
        final BasicLocalAlignment[] second = sortedAlignments ? blaSecond : sortedByMainStart(blaSecond);
        final int[] firstSplices = spliceColumns(first);
        final int[] secondSplices = spliceColumns(second);
        final PackedPairedEndSplicedLocalAlignment result = new PackedPairedEndSplicedLocalAlignment(0,
                readA, first[0].getMainStartPosition(), joinedResidues(first, true), first[0].getMatchStartPosition(), joinedResidues(first, false),
                firstSplices, spliceLengths(first),
                readB, second[0].getMainStartPosition(), joinedResidues(second, true), second[0].getMatchStartPosition(), joinedResidues(second, false),
                secondSplices, spliceLengths(second));
        result.setReadGroupIndex(readGroupIndex);
        return result;
    }

    private static BasicLocalAlignment[] sortedByMainStart(BasicLocalAlignment[] pieces) {
        final BasicLocalAlignment[] result = pieces.clone();
        Arrays.sort(result, (a, b) -> Integer.compare(a.getMainStartPosition(), b.getMainStartPosition()));
        return result;
    }

    /**
     * The column masks of the pieces one after the other: of the main sequence, or of the read.
     */
    private static boolean[] joinedResidues(BasicLocalAlignment[] pieces, boolean main) {
        final List<boolean[]> parts = new ArrayList<boolean[]>();
        for (BasicLocalAlignment piece : pieces) {
            parts.add(main ? piece.getMainResidues(0, piece.getMatchLength()) : piece.getMatchResidues(0, piece.getMatchLength()));
        }
        return concatenate(parts);
    }

    /**
     * The joined column before which each splice lies; the pieces must follow each other in the read.
     */
    private static int[] spliceColumns(BasicLocalAlignment[] pieces) {
        final int[] result = new int[pieces.length - 1];
        int column = 0;
        for (int i = 0; i < result.length; i++) {
            if (pieces[i + 1].getMatchStartPosition() != pieces[i].getMatchEndPosition()) {
                throw new IllegalArgumentException("Pieces of a spliced read must follow each other in the read");
            }
            column += pieces[i].getMatchLength();
            result[i] = column;
        }
        return result;
    }

    private static int[] spliceLengths(BasicLocalAlignment[] pieces) {
        final int[] result = new int[pieces.length - 1];
        for (int i = 0; i < result.length; i++) {
            result[i] = pieces[i + 1].getMainStartPosition() - pieces[i].getMainEndPosition();
        }
        return result;
    }

    public PairedEndAnnotation createPairedEndAnnotation(int start, int length, int partnerStart, boolean orientation, boolean partnerOrientation, String partnerName,
            int averageQuality, String type, int value) {
        throw notAvailable("Paired end annotation");
    }

    public PairedEndAnnotation createPairedEndAnnotation(int start, int length, int partnerStart, boolean orientation, boolean partnerOrientation, String partnerName,
            int averageQuality) {
        throw notAvailable("Paired end annotation");
    }

    @Deprecated
    public PairedEndAnnotation createPairedEndAnnotation(int start, int length, boolean partnerOrientation, int partnerStart, String partnerName, int averageQuality) {
        throw notAvailable("Paired end annotation");
    }

    public ScatteredLocalAlignment createScatteredLocalAlignment(BasicSequence sequence, int readGroupIndex, BasicLocalAlignment[] matchingPieces, int[] offsets) {
        final PackedScatteredLocalAlignment result = new PackedScatteredLocalAlignment(sequence, 0, matchingPieces, offsets);
        result.setReadGroupIndex(readGroupIndex);
        return result;
    }

    public SplicedLocalAlignment createSplicedLocalAlignment(BasicSequence sequence, int readGroupIndex, int mainStartPosition, boolean[] gapsAtMainStart,
            int matchStartPosition, boolean[] gapsAtMatchStart, int[] offsets, int[] firstPartSize) {
        throw notAvailable("Spliced local alignment");
    }

    public ScatteredLocalAlignment createSpliceLocalAlignment(BasicSequence sequence, int readGroupIndex, BasicLocalAlignment[] alignments, int[] firstPartSize) {
        throw notAvailable("Spliced local alignment");
    }
}
