package com.zalvevio.api.base.algo.consensussequenceextraction;

import com.zalvevio.api.base.algo.consensussequenceextraction.ExtractConsensusSequenceParameterInterpreter.ConflictHandling;
import com.zalvevio.api.base.algo.consensussequenceextraction.ExtractConsensusSequenceParameterInterpreter.LowCoverageHandling;
import com.zalvevio.api.base.algo.consensussequenceextraction.ExtractConsensusSequenceParameterInterpreter.PostRemovalAction;
import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchIntersectionStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListSession;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Extracts the consensus sequence of a read mapping: the alignment is read column by column over
 * the span that the reads cover, and each column gives one symbol of the consensus, or none where
 * the reads have a gap. Columns covered by fewer reads than the threshold are handled as the
 * parameters say (removed, N, or taken from the reference); columns where the reads disagree are
 * resolved by a vote or by an ambiguity code.
 */
public class ConsensusGenerator {

    /**
     * Thrown when the parameters ask for a conflict resolution that the generator does not know.
     */
    public static class UnsuportedConflictResolutionModeException extends Exception {
        private static final long serialVersionUID = 1L;

        public UnsuportedConflictResolutionModeException(String message) {
            super(message);
        }
    }

    /**
     * Names the consensus sequences.
     */
    public interface NameGenerator {
        String generateName();
    }

    /**
     * Receives the symbols of each finished consensus sequence with its features.
     */
    public interface SequenceAdder {
        void addSequence(IoArray.Session.Byte sequence, List<Feature> features);

        Alphabet getAlphabet();
    }

    /**
     * Reads the reference symbol at a position of the consensus span; -1 where the reference has a
     * gap.
     */
    public interface ReferenceSequenceReader {
        byte readAtAlignmentPosition(int alignmentPos);
    }

    /** The gap is counted in the last slot of the column counts. */
    private static final byte GAP = -1;

    final MatchList matchList;
    final Alphabet alphabet;
    final boolean linearConsensus;
    private final GlobalAlignment globalAlignment;
    private final MatchListSession session;
    private final String name;

    private ConsensusGenerator(MatchListSession session, Alphabet alphabet, String name) {
        this.session = session;
        this.matchList = session.matchList;
        this.globalAlignment = session.globalAlignment;
        this.alphabet = alphabet;
        this.name = name;
        // The consensus is linear unless the match list is circular.
        this.linearConsensus = !matchList.isCircular();
    }

    public String getName() {
        return name;
    }

    /**
     * Extracts the consensus of each read mapping of the object and adds the consensus sequences to
     * the output list.
     */
    public static void extractConsensusFromConsensusSequenceExtractable(ConsensusSequenceExtractable object,
            ExtractConsensusSequenceParameterInterpreter parameters, Activity activity, ApplicationContext context,
            IoList outputList) throws UnsuportedConflictResolutionModeException, InterruptedException {
        int count = object.size();
        for (int i = 0; i < count; i++) {
            activity.checkStop();
            MatchListSession session = object.getMatchListSession(i);
            // The child activity is created before the empty check, so every mapping, empty or
            // not, is given 1/count of the progress.
            Activity subActivity = activity.getChildActivity(1.0 / count);
            // Empty mappings give no consensus. This check also guards getMatch(0) below.
            if (session.matchList.getMatchCount() == 0) {
                continue;
            }
            // Without a main sequence the name is the object's, numbered from 1 when there are
            // several mappings.
            String baseName = session.mainSequence != null ? session.mainSequence.getName()
                    : count == 1 ? object.getName() : object.getName() + " " + (i + 1);
            // Without a main sequence the alphabet is taken from the first read.
            Alphabet alphabet = session.mainSequence != null ? session.mainSequence.getAlphabet()
                    : AlphabetTools.getAlphabet(session.matchList.getMatch(0).getBasicSequence().getAlphabetType());
            ConsensusGenerator generator = new ConsensusGenerator(session, alphabet, baseName + "");
            generator.generate(parameters, subActivity, outputList);
        }
    }

    /**
     * A single sequence is its own consensus: a copy of it is added to the output list.
     */
    public static void extractConsensusFromConsensusSequenceExtractable(Sequence sequence,
            ExtractConsensusSequenceParameterInterpreter parameters, Activity activity, ApplicationContext context,
            IoList outputList) throws UnsuportedConflictResolutionModeException, InterruptedException {
        activity.checkStop();
        final String name = sequence.getName() + "";
        byte[] symbols = sequence.getSymbols();
        // addSequence copies the data into the builder, so the session and array can be released
        // right after it returns.
        IoArray.Byte array = IoArrayFactory.createByteArray(symbols.length);
        IoArray.Session.Byte data = array.createSession();
        data.arrayCopy(symbols, 0, 0, symbols.length);
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(AlphabetTools.getAlphabet(sequence.getAlphabetType()));
        // No features are added, and the input's linearity is kept.
        addSequence(outputList, builder, data, new ArrayList<Feature>(), new NameGenerator() {
            public String generateName() {
                return name;
            }
        }, sequence.isLinear());
        data.close();
        array.dispose();
    }

    /**
     * Accessor of the closures: builds one consensus sequence and adds it to the output list.
     */
    static void access$200(IoList outputList, SequenceBuilder builder, IoArray.Session.Byte sequence,
            List<Feature> features, NameGenerator nameGenerator, boolean linear) {
        addSequence(outputList, builder, sequence, features, nameGenerator, linear);
    }

    @SuppressWarnings("unchecked")
    private static void addSequence(IoList outputList, SequenceBuilder builder, IoArray.Session.Byte sequence,
            List<Feature> features, NameGenerator nameGenerator, boolean linear) {
        builder.setName(nameGenerator.generateName());
        builder.setLinearity(linear);
        int length = sequence.length();
        // Data is handed over in chunks of at most 65536 bytes, and the minimum of one keeps the
        // buffer non-empty. Example: 150000 symbols go as 65536, 65536 and 18928.
        byte[] buffer = new byte[Math.max(1, Math.min(length, 1 << 16))];
        for (int pos = 0; pos < length; pos += buffer.length) {
            int n = Math.min(buffer.length, length - pos);
            sequence.arrayCopy(pos, buffer, 0, n);
            builder.addSequenceData(buffer, 0, n);
        }
        for (Feature feature : features) {
            builder.addFeature(feature);
        }
        BasicSequence result = builder.finish();
        outputList.add(result);
        // The builder keeps its alphabet for the next part
        builder.cleanup();
    }

    /**
     * Reads the alignment column by column and hands the consensus parts to a sequence adder.
     */
    private void generate(ExtractConsensusSequenceParameterInterpreter parameters, Activity activity, IoList outputList)
            throws UnsuportedConflictResolutionModeException, InterruptedException {
        // Unsupported modes are rejected before any work is done or any output is added.
        final ConflictHandling conflictHandling = parameters.conflictHandling.get();
        if (conflictHandling != ConflictHandling.VOTE && conflictHandling != ConflictHandling.AMBIGUITY_CODE) {
            throw new UnsuportedConflictResolutionModeException("" + conflictHandling);
        }
        final LowCoverageHandling lowCoverageHandling = parameters.lowCoverageHandling.get();
        // Splitting applies only when low-coverage columns are removed. Otherwise removal just
        // joins the neighbouring columns into one part.
        final boolean split = lowCoverageHandling == LowCoverageHandling.REMOVE
                && parameters.postRemovalAction.get() == PostRemovalAction.SPLIT;
        // Without a threshold no column counts as low coverage, since covering is never below
        // zero.
        final int threshold = parameters.lowCoverageThreshold.get() == null ? 0 : parameters.lowCoverageThreshold.get();
        // Quality scores weigh reads only when voting.
        final boolean useQuality = conflictHandling == ConflictHandling.VOTE
                && Boolean.TRUE.equals(parameters.useQualityScore.get());
        final double noiseThreshold = parameters.ambiguityNoiseThreshold.get() == null ? 0.0
                : parameters.ambiguityNoiseThreshold.get();
        final boolean annotate = Boolean.TRUE.equals(parameters.annotateConsensusSequence.get());

        // The span of the alignment that the reads cover
        int alignmentLength = globalAlignment.getLength(false);
        // start and end are trimmed so the span begins and ends with covered columns. end is
        // exclusive.
        int start = 0;
        while (start < alignmentLength && coverage(start) == 0) {
            start++;
        }
        int end = alignmentLength;
        while (end > start && coverage(end - 1) == 0) {
            end--;
        }
        // When no column is covered, nothing is added to the output.
        if (start >= end) {
            return;
        }
        MatchIntersectionStatistics stats = new MatchIntersectionStatistics(start, end);
        // Without a main sequence there is no reference, and FROM_REFERENCE falls back to the most
        // ambiguous symbol.
        ReferenceSequenceReader reference = session.mainSequence == null ? null
                : new MainSequenceReader(this, stats, session.mainSequence.getSymbolIterator());

        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(alphabet);
        SequenceAdder adder = new ConsensusSequenceAdder(this, outputList, builder, new ConsensusNameGenerator(this));

        int spanLength = end - start;
        // One buffer of span length is enough, since a part never holds more symbols than the span
        // has columns. It is reused for every part after a split.
        IoArray.Byte array = IoArrayFactory.createByteArray(spanLength);
        IoArray.Session.Byte part = array.createSession();
        List<Feature> features = new ArrayList<Feature>();
        int partLength = 0;
        int lowCoverageStart = -1;
        // One slot for each symbol of the full alphabet, plus the gap in the last slot.
        int weights[] = new int[alphabet.sizeFull() + 1];
        try {
            for (int column = start; column < end; column++) {
                // Checks for a stop and reports progress every 4096 columns, counted from start.
                if (((column - start) & 0xfff) == 0) {
                    activity.checkStop();
                    activity.setProgress(column - start, spanLength);
                }
                int covering = collectColumn(column, weights, useQuality);
                byte symbol;
                // Feature regions use positions in the current part (partLength), not alignment
                // columns.
                if (covering < threshold) {
                    // Low coverage
                    if (lowCoverageStart < 0) {
                        // Remembers where a low-coverage stretch begins in the part, so that one
                        // feature covers the whole stretch.
                        lowCoverageStart = partLength;
                    }
                    if (lowCoverageHandling == LowCoverageHandling.REMOVE) {
                        // A split closes the part before the removed column. Later columns start a
                        // new part, with positions from zero and a new feature list.
                        if (split && partLength > 0) {
                            addPart(adder, part, partLength, features);
                            features = new ArrayList<Feature>();
                            partLength = 0;
                        }
                        // Removed columns add no symbols, so they get no low-coverage feature.
                        lowCoverageStart = -1;
                        continue;
                    }
                    if (lowCoverageHandling == LowCoverageHandling.FROM_REFERENCE && reference != null) {
                        // The reference is read relative to the span start. A reference gap (-1)
                        // equals GAP and adds no symbol.
                        symbol = reference.readAtAlignmentPosition(column - start);
                    } else {
                        symbol = alphabet.getMostAmbiguousSymbolIndex();
                    }
                } else {
                    // The stretch ends at the first covered column. A stretch that added no
                    // symbols gets no feature.
                    if (lowCoverageStart >= 0) {
                        addLowCoverageFeature(annotate, features, lowCoverageStart, partLength);
                        lowCoverageStart = -1;
                    }
                    symbol = conflictHandling == ConflictHandling.VOTE ? vote(weights)
                            : ambiguityCode(weights, noiseThreshold);
                    // The region is taken before partLength is incremented, so it marks exactly
                    // the symbol set below.
                    if (annotate && symbol != GAP && isConflict(weights)) {
                        features.add(new Feature("", new Region(partLength, partLength + 1), FeatureTypes.CONFLICT));
                    }
                }
                if (symbol == GAP) {
                    continue;
                }
                part.set(partLength++, symbol);
            }
            // A low-coverage stretch that reaches the end of the span is closed here.
            if (lowCoverageStart >= 0) {
                addLowCoverageFeature(annotate, features, lowCoverageStart, partLength);
            }
            if (partLength > 0) {
                addPart(adder, part, partLength, features);
            }
        } finally {
            // The part buffer is released even on a stop or an exception.
            part.close();
            array.dispose();
        }
        activity.setProgress(1.0);
    }

    private void addLowCoverageFeature(boolean annotate, List<Feature> features, int from, int to) {
        if (annotate && to > from) {
            features.add(new Feature("", new Region(from, to), FeatureTypes.MISC_FEATURE));
        }
    }

    /**
     * Hands the first length symbols of the part to the adder.
     */
    private static void addPart(SequenceAdder adder, IoArray.Session.Byte part, int length, List<Feature> features) {
        // The adder gets a copy of exactly length symbols. The copy is closed and disposed once
        // the call returns, so the adder must not keep the session.
        IoArray.Session.Byte symbols = prefix(part, length);
        try {
            adder.addSequence(symbols, features);
        } finally {
            symbols.close();
            symbols.getIoArray().dispose();
        }
    }

    /**
     * The first length symbols of the part, as a session of their own.
     */
    private static IoArray.Session.Byte prefix(IoArray.Session.Byte part, int length) {
        IoArray.Byte copy = IoArrayFactory.createByteArray(length);
        IoArray.Session.Byte session = copy.createSession();
        byte[] buffer = new byte[Math.min(length, 1 << 16)];
        for (int pos = 0; pos < length; pos += buffer.length) {
            int n = Math.min(buffer.length, length - pos);
            part.arrayCopy(pos, buffer, 0, n);
            session.arrayCopy(buffer, 0, pos, n);
        }
        return session;
    }

    /**
     * The number of reads that cover the alignment column.
     */
    private int coverage(int column) {
        // Counts reads the same way collectColumn does, so trimming and the threshold agree.
        DoubleInt intersecting = globalAlignment.getIntersectingMatches(false, column, column + 1);
        int coverage = 0;
        for (int match = intersecting.n1; match <= intersecting.n2; match++) {
            if (globalAlignment.findCoveringChild(false, match, column, column + 1, 0) >= 0) {
                coverage++;
            }
        }
        return coverage;
    }

    /**
     * Fills the weights of the symbols (and, in the last slot, of the gap) that the reads have in
     * the alignment column; each read weighs 1, or its quality score there when asked for.
     *
     * @return the number of reads covering the column
     */
    private int collectColumn(int column, int[] weights, boolean useQuality) {
        // The weights array is shared between columns and must be cleared first.
        java.util.Arrays.fill(weights, 0);
        DoubleInt intersecting = globalAlignment.getIntersectingMatches(false, column, column + 1);
        int covering = 0;
        for (int match = intersecting.n1; match <= intersecting.n2; match++) {
            int child = globalAlignment.findCoveringChild(false, match, column, column + 1, 0);
            if (child < 0) {
                continue;
            }
            covering++;
            int readPosition = globalAlignment.getMatchPosition(false, match, child, column);
            // A negative read position is a gap in the read. It counts as covering and adds 1 to
            // the gap slot, even when quality scores are used.
            if (readPosition < 0) {
                weights[weights.length - 1]++;
                continue;
            }
            BasicSequence read = matchList.getMatch(match).getBasicSequence();
            byte residue = read.getResidueIndexAt(readPosition);
            // Residues outside the weight slots are skipped, but the read still counts towards
            // coverage.
            if (residue < 0 || residue >= weights.length - 1) {
                continue;
            }
            int weight = 1;
            if (useQuality && TraceDataTools.hasQualityScores(read)) {
                // Negative quality scores weigh zero, so such a read adds no symbol weight.
                weight = Math.max(0, TraceDataTools.getQualityScore(read, readPosition));
            }
            weights[residue] += weight;
        }
        return covering;
    }

    /**
     * The symbol, or the gap, with the largest weight; ties go to the lowest symbol, and the gap
     * loses ties.
     */
    private static byte vote(int[] weights) {
        int gap = weights.length - 1;
        int best = -1;
        // A symbol needs positive weight to be chosen. With the strict comparison, the lowest
        // symbol wins ties.
        for (int i = 0; i < gap; i++) {
            if (weights[i] > 0 && (best < 0 || weights[i] > weights[best])) {
                best = i;
            }
        }
        // The gap wins only with strictly more weight. A column with no symbol weight, for example
        // all gaps or zero-quality reads, gives the gap.
        return best < 0 || weights[gap] > weights[best] ? GAP : (byte) best;
    }

    /**
     * The gap when it has the most weight; otherwise the least ambiguous symbol standing for every
     * symbol whose share of the weight reaches the noise threshold.
     */
    private byte ambiguityCode(int[] weights, double noiseThreshold) {
        // The total includes the gap weight, so gaps lower every symbol's share. Example: A 6, G
        // 3, gap 1 with threshold 0.25 keeps A (0.6) and G (0.3).
        int total = 0;
        int bestSymbol = weights.length - 1;
        for (int i = 0; i < weights.length; i++) {
            total += weights[i];
        }
        for (int i = 0; i < weights.length - 1; i++) {
            if (weights[i] > 0 && (bestSymbol == weights.length - 1 || weights[i] > weights[bestSymbol])) {
                bestSymbol = i;
            }
        }
        // This is the same gap rule as in vote.
        if (bestSymbol == weights.length - 1 || weights[weights.length - 1] > weights[bestSymbol]) {
            return GAP;
        }
        List<Byte> kept = new ArrayList<Byte>();
        for (int i = 0; i < weights.length - 1; i++) {
            if (weights[i] > 0 && (double) weights[i] / total >= noiseThreshold) {
                kept.add((byte) i);
            }
        }
        // When every share is below the threshold, the leading symbol is used alone.
        if (kept.isEmpty()) {
            kept.add((byte) bestSymbol);
        }
        return ambiguitySymbol(kept);
    }

    /**
     * The symbol that stands for all the given symbols and for as few other residues as possible.
     */
    private byte ambiguitySymbol(List<Byte> symbols) {
        // A single symbol is returned as it is, even if it is an ambiguity symbol.
        if (symbols.size() == 1) {
            return symbols.get(0);
        }
        // If no candidate covers all the symbols, the most ambiguous symbol is returned.
        byte best = alphabet.getMostAmbiguousSymbolIndex();
        int bestResidues = Integer.MAX_VALUE;
        for (int c = 0; c < alphabet.sizeWithAmbiguous(); c++) {
            boolean coversAll = true;
            for (byte s : symbols) {
                if (!alphabet.gte((byte) c, s)) {
                    coversAll = false;
                    break;
                }
            }
            if (!coversAll) {
                continue;
            }
            int residues = 0;
            // Counts the plain residues (indices below size()) that the candidate covers.
            for (int r = 0; r < alphabet.size(); r++) {
                if (alphabet.gte((byte) c, (byte) r)) {
                    residues++;
                }
            }
            // The comparison is strict, so among equally specific candidates the lowest index
            // wins.
            if (residues < bestResidues) {
                bestResidues = residues;
                best = (byte) c;
            }
        }
        return best;
    }

    /**
     * True if the reads in the column have more than one symbol (the gap counts as one).
     */
    private static boolean isConflict(int[] weights) {
        // The gap slot counts too, so a symbol plus gaps is a conflict.
        int kinds = 0;
        for (int weight : weights) {
            if (weight > 0) {
                kinds++;
            }
        }
        return kinds > 1;
    }
}
