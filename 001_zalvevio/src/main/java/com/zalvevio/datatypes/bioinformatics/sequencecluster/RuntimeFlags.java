/*
 * Implements the sequence cluster factory: it hands out builders, lists and lazily filled
 * clusters, and makes packed alignments of reads against a main sequence. It also turns a cluster
 * or match list into tab-separated creation strings (getCreationStrings) and reads them back
 * (createSequenceCluster and createMatchList via parseMatches, parseChild and parsePaired). Column
 * masks are boolean arrays that are true where a row has a residue; columnsOf and parseChild
 * convert them to and from run text such as 2M1I. Alignments with several pieces per read are
 * joined into one spliced pair by the splice helpers. The instance has no fields, so one instance
 * can serve every call.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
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
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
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
        // A new list is built on each call. Several value classes map to the same object type, for
        // example both statistics values to DefaultSequenceClusterStatistics, so each of those
        // persisted forms resolves to that one type.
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
        result.add(new ValueResolvable(com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListImplValue.class, SequenceClusterListImpl::new));
        return result;
    }

    /**
     * Pairs one persisted value class with a constructor reference for the object that replaces
     * it.
     */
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
            // Each call returns a new instance from the supplier, never a shared one.
            return creator.get();
        }
    }

    private static UnsupportedOperationException notAvailable(String what) {
        return new UnsupportedOperationException(what + "");
    }

    // ---------------------------------------------------------------- builders and clusters

    public SequenceClusterBuilder createBuilder(int minReadGroupSpace, boolean multiZonedIsSpliceEvents) {
        // Without an indexer, the builder gets ReadGroupIndexer.NO_READ_GROUPS.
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
        // The de novo and read-mapping lists differ only in the flag passed to
        // SequenceClusterListImpl.of.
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

    /*
     * Creation strings: a read mapping as plain text, one line each, fields separated by tabs (a tab,
     * line break or backslash in a name is written \t, \n, \r or \\). The first line (the xml of
     * createSequenceCluster and createMatchList) describes the main sequence:
     *   mainLength  circular  alphabetType  name  residues      (the last three empty when there is none)
     * each further line one match:
     *   S  alphabetType  multiMatchCount  separators  children  name  residues
     *   P  alphabetType  multiMatchCount  separators  children  name  residues  leftLength  leftNameLength  flags
     * where a paired match (P) joins the names and residues of its two reads, the left one first.
     * separators are the child separators joined by ','; children are mainStart,matchStart,columns
     * joined by ';', with columns as runs such as 12M1I3D (M a residue in both, I in the read only,
     * D in the main sequence only, P in neither). Read groups are not part of the text.
     */
    public AssemblySequenceCluster createSequenceCluster(String xml, String[] creationStrings) {
        // The first field, the main length, is not read here; only fields 1 to 4 are used to build
        // the main sequence.
        final String[] main = StringTools.split(withoutReturn(xml), '\t');
        final AssemblySequenceCluster cluster = createSequenceCluster();
        // Setting the main sequence and adding the matches happen between startNoUndoBlock and
        // endNoUndoBlock, and the two calls must stay paired.
        cluster.startNoUndoBlock();
        if (!main[2].isEmpty()) {
            final SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
            builder.setAlphabet(AlphabetTools.getAlphabet(main[2]));
            builder.setName(unescape(main[3]));
            // The text stores circularity, while the builder takes linearity, hence the negation.
            builder.setLinearity(!Boolean.parseBoolean(main[1]));
            // The residue text is converted with the same alphabet that the builder was given.
            final byte[] residues = AlphabetTools.convertToBytes(main[4], AlphabetTools.getAlphabet(main[2]));
            builder.addSequenceData(residues, 0, residues.length);
            cluster.setMainSequence(builder.finish());
            builder.cleanup();
        }
        // parseMatches returns MutableScatteredLocalAlignment elements; they are copied into a new
        // list typed as ScatteredLocalAlignment.
        cluster.addMatches(new ArrayList<ScatteredLocalAlignment>(parseMatches(creationStrings)));
        cluster.endNoUndoBlock();
        return cluster;
    }

    public String[] getCreationStrings(MatchList matchList) {
        // Only a SequenceCluster has a main sequence to write. Otherwise the line ends in three
        // empty fields, and the reader sees an empty alphabet field and skips the main sequence.
        final Sequence main = matchList instanceof SequenceCluster ? ((SequenceCluster) matchList).getMainSequence() : null;
        final List<String> result = new ArrayList<String>();
        result.add(matchList.getMainSequenceLength() + "\t" + matchList.isCircular()
                + (main == null ? "\t\t\t" : "\t" + main.getAlphabet().getType() + "\t" + escape(main.getName()) + "\t"
                + AlphabetTools.convertToString(main.getSymbols(), main.getAlphabet())));
        for (ScatteredLocalAlignment match : matchList) {
            final BasicSequence read = match.getBasicSequence();
            // The line kind is chosen by class: any AbstractPairedLocalAlignment is written as P,
            // every other match as S.
            final StringBuilder line = new StringBuilder(match instanceof AbstractPairedLocalAlignment ? "P" : "S");
            line.append('\t').append(read.getAlphabet().getType()).append('\t').append(match.getMultiMatchCount()).append('\t');
            final int[] separators = match.getChildLocalAlignmentSeparators();
            // The separators are joined with commas and no leading comma. An empty array gives an
            // empty field, which parseInts reads back as an empty array.
            for (int i = 0; i < separators.length; i++) {
                line.append(i == 0 ? "" : ",").append(separators[i]);
            }
            line.append('\t');
            // Each child is written as main start, read start and its column runs, for example
            // 10,0,12M1I3D, with children separated by semicolons.
            for (int i = 0; i < match.getChildLocalAlignmentCount(); i++) {
                final BasicLocalAlignment child = match.getChildLocalAlignment(i);
                line.append(i == 0 ? "" : ";").append(child.getMainStartPosition()).append(',').append(child.getMatchStartPosition()).append(',')
                        .append(columnsOf(child));
            }
            // The read name is escaped so that a tab or line break in it cannot split or end the
            // line.
            line.append('\t').append(escape(read.getName())).append('\t').append(AlphabetTools.convertToString(read.getSymbols(), read.getAlphabet()));
            if (match instanceof AbstractPairedLocalAlignment) {
                final AbstractPairedLocalAlignment paired = (AbstractPairedLocalAlignment) match;
                // The left length and left name length let parsePaired cut the joined residues and
                // name back into two reads. The flags byte is written in decimal.
                line.append('\t').append(paired.leftSequenceLength).append('\t').append(paired.leftSequenceNameLength).append('\t').append(paired.flags);
            }
            result.add(line.toString());
        }
        // The first element is the main line, followed by one element per match in the list's
        // iteration order.
        return result.toArray(new String[result.size()]);
    }

    public MatchList createMatchList(String xml, String[] creationStrings) {
        final String[] main = StringTools.split(withoutReturn(xml), '\t');
        // Only the length and circularity of the first line are used; alphabet, name and residues
        // of a main sequence are ignored for a match list.
        final MatchListImpl.MatchListBuilderImpl builder = new MatchListImpl.MatchListBuilderImpl(Integer.parseInt(main[0]),
                Boolean.parseBoolean(main[1]), ReadGroupIndexer.NO_READ_GROUPS);
        for (MutableScatteredLocalAlignment match : parseMatches(creationStrings)) {
            builder.addAlignment(match);
        }
        try {
            return builder.finishUnsorted(NullActivity.INSTANCE);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the exception is wrapped, so callers further
            // up can still see the interrupt.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * The matches of the given match lines (the creation strings after the first); empty lines are skipped.
     */
    private List<MutableScatteredLocalAlignment> parseMatches(String[] creationStrings) {
        final List<MutableScatteredLocalAlignment> result = new ArrayList<MutableScatteredLocalAlignment>();
        for (String creationString : creationStrings) {
            // The trailing carriage return is stripped first, so a line holding only one is
            // skipped as empty too.
            final String text = withoutReturn(creationString);
            if (text.isEmpty()) {
                continue;
            }
            final String[] field = StringTools.split(text, '\t');
            // Field 0 is the kind, 1 the alphabet type, 2 the multi-match count, 3 the separators,
            // 4 the children, 5 the name and 6 the residues.
            final int multiMatchCount = Integer.parseInt(field[2]);
            final int[] separators = parseInts(field[3]);
            // Children are separated by semicolons, and each is turned into a pair of column masks
            // by parseChild.
            final String[] childTexts = StringTools.split(field[4], ';');
            final BasicLocalAlignment[] children = new BasicLocalAlignment[childTexts.length];
            for (int i = 0; i < children.length; i++) {
                children[i] = parseChild(childTexts[i]);
            }
            final String name = unescape(field[5]);
            final byte[] residues = AlphabetTools.convertToBytes(field[6], AlphabetTools.getAlphabet(field[1]));
            // Any kind other than exactly S is parsed as a paired line, which then must have
            // fields 7 to 9.
            if (field[0].equals("S")) {
                result.add(new PackedScatteredLocalAlignment(
                        FactoryManager.getInstance().getSequenceFactory().createBasicSequence(name, residues, field[1]), multiMatchCount, children, separators));
            } else {
                result.add(parsePaired(field, name, residues, multiMatchCount, children));
            }
        }
        return result;
    }

    /**
     * A paired match: the children up to the left read's length belong to it, the others to the right read.
     */
    private MutableScatteredLocalAlignment parsePaired(String[] field, String name, byte[] residues, int multiMatchCount, BasicLocalAlignment[] children) {
        // Example: with name r1/ar1/b, leftNameLength 4 and leftLength 100, the left read is named
        // r1/a and gets residues 0 to 99. The right read is named r1/b and gets the rest.
        final int leftLength = Integer.parseInt(field[7]);
        final int leftNameLength = Integer.parseInt(field[8]);
        final BasicSequence left = FactoryManager.getInstance().getSequenceFactory().createBasicSequence(name.substring(0, leftNameLength),
                Arrays.copyOfRange(residues, 0, leftLength), field[1]);
        final BasicSequence right = FactoryManager.getInstance().getSequenceFactory().createBasicSequence(name.substring(leftNameLength),
                Arrays.copyOfRange(residues, leftLength, residues.length), field[1]);
        final List<BasicLocalAlignment> leftPieces = new ArrayList<BasicLocalAlignment>();
        final List<BasicLocalAlignment> rightPieces = new ArrayList<BasicLocalAlignment>();
        for (BasicLocalAlignment child : children) {
            // A child belongs to the left read when its read start is below leftLength. Right
            // children are moved into the right read's own coordinates, so a start of 120 with
            // leftLength 100 becomes 20, while the main start stays.
            if (child.getMatchStartPosition() < leftLength) {
                leftPieces.add(child);
            } else {
                rightPieces.add(createMovedBasicLocalAlignment(child, 0, -leftLength));
            }
        }
        final AbstractPairedLocalAlignment result;
        // With one piece per read, the simple pair is kept in text order, left first and not
        // swapped. Otherwise the pieces are taken as already sorted, the read group is 0, and the
        // multi-match count is set afterwards because that path starts at 0.
        if (leftPieces.size() == 1 && rightPieces.size() == 1) {
            result = new PackedPairedEndLocalAlignment(multiMatchCount, left, leftPieces.get(0), right, rightPieces.get(0), false);
        } else {
            result = (AbstractPairedLocalAlignment) createPairedEndLocalAlignment(0, left, leftPieces.toArray(new BasicLocalAlignment[0]), null,
                    right, rightPieces.toArray(new BasicLocalAlignment[0]), null, true);
            result.setMultiMatchCount(multiMatchCount);
        }
        // The flags are overwritten after construction, so the stored byte is exactly the one
        // written. Byte.parseByte accepts only values from -128 to 127.
        result.flags = Byte.parseByte(field[9]);
        return result;
    }

    /**
     * Turns the two residue masks into runs of equal column kinds. Example: main
     * true,true,false,true and read true,true,true,false give 2M1I1D.
     */
    private static String columnsOf(BasicLocalAlignment child) {
        final int length = child.getMatchLength();
        final boolean[] main = child.getMainResidues(0, length);
        final boolean[] read = child.getMatchResidues(0, length);
        final StringBuilder result = new StringBuilder();
        int run = 0;
        for (int i = 0; i < length; i++) {
            run++;
            final char column = column(main[i], read[i]);
            // The i + 1 == length test comes first, so the last column closes its run without
            // reading past the arrays.
            if (i + 1 == length || column(main[i + 1], read[i + 1]) != column) {
                result.append(run).append(column);
                run = 0;
            }
        }
        return result.toString();
    }

    private static char column(boolean main, boolean read) {
        // A residue in both rows gives M, main only gives D, read only gives I, and neither gives
        // P.
        return main ? (read ? 'M' : 'D') : (read ? 'I' : 'P');
    }

    private BasicLocalAlignment parseChild(String text) {
        final String[] parts = StringTools.split(text, ',');
        final String columns = parts[2];
        int length = 0;
        // The first pass only sums the run lengths to size the masks; digits build up a number, so
        // 12M is a run of 12. Example: 2M1I gives length 3.
        for (int at = 0, run = 0; at < columns.length(); at++) {
            final char c = columns.charAt(at);
            if (Character.isDigit(c)) {
                run = 10 * run + (c - '0');
            } else {
                length += run;
                run = 0;
            }
        }
        final boolean[] main = new boolean[length];
        final boolean[] read = new boolean[length];
        // The second pass fills the masks run by run. Example: 2M1I gives main true,true,false and
        // read true,true,true.
        for (int at = 0, run = 0, column = 0; at < columns.length(); at++) {
            final char c = columns.charAt(at);
            if (Character.isDigit(c)) {
                run = 10 * run + (c - '0');
                continue;
            }
            if ("MDIP".indexOf(c) < 0) {
                throw new IllegalArgumentException(text);
            }
            for (; run > 0; run--, column++) {
                main[column] = c == 'M' || c == 'D';
                read[column] = c == 'M' || c == 'I';
            }
        }
        // parts[0] is the main start and parts[1] the read start; parts[2] has already been turned
        // into masks.
        return createBasicLocalAlignment(Integer.parseInt(parts[0]), main, Integer.parseInt(parts[1]), read);
    }

    private static int[] parseInts(String text) {
        // An empty field gives an empty array, so Integer.parseInt is never handed an empty
        // string.
        if (text.isEmpty()) {
            return new int[0];
        }
        final String[] parts = StringTools.split(text, ',');
        final int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }

    /** a line split at '\n' from text written with the platform's line separator may end in '\r' */
    private static String withoutReturn(String line) {
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static String escape(String name) {
        // The backslash is doubled first, so the backslashes added for tab, line feed and carriage
        // return are not doubled again. A null name is written as an empty field.
        return name == null ? "" : name.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescape(String text) {
        final StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A backslash followed by t, n or r becomes that control character; a backslash before
            // any other character, a backslash included, yields that character. A lone backslash
            // at the end is kept.
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            result.append(c);
        }
        return result.toString();
    }

    public MatchListBuilder createMatchListBuilder(int minReadGroupSpace, boolean multiZonedIsSpliceEvents) {
        // Without an indexer, the builder gets ReadGroupIndexer.NO_READ_GROUPS.
        return new MatchListImpl.MatchListBuilderImpl(minReadGroupSpace, multiZonedIsSpliceEvents, ReadGroupIndexer.NO_READ_GROUPS);
    }

    public MatchListBuilder createMatchListBuilder(int minReadGroupSpace, boolean multiZoneIsSpliceResult, ReadGroupIndexer readGroupIndexer) {
        return new MatchListImpl.MatchListBuilderImpl(minReadGroupSpace, multiZoneIsSpliceResult, readGroupIndexer);
    }

    // ---------------------------------------------------------------- local alignments

    public ScatteredLocalAlignment createLocalAlignment(String id, String mainSequenceId) {
        // This factory does not provide this method: it always throws
        // UnsupportedOperationException.
        throw notAvailable("");
    }

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment zla) {
        // A PackedPairedEndLocalAlignment keeps its type through its copy constructor; every other
        // input becomes a PackedScatteredLocalAlignment copy.
        if (zla instanceof PackedPairedEndLocalAlignment) {
            return new PackedPairedEndLocalAlignment((PackedPairedEndLocalAlignment) zla);
        }
        return new PackedScatteredLocalAlignment(zla);
    }

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment zla, int newReadGroupIndex) {
        // The cast holds because both PackedScatteredLocalAlignment and
        // PackedPairedEndLocalAlignment are used as MutableScatteredLocalAlignment elsewhere in
        // this class.
        final ScatteredLocalAlignment copy = createLocalAlignment(zla);
        ((MutableScatteredLocalAlignment) copy).setReadGroupIndex(newReadGroupIndex);
        return copy;
    }

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment zla, BasicLocalAlignment[] newMatchingPieces) throws NullPointerException {
        // The read, multi-match count and separators come from zla and only the pieces are
        // replaced; the read group is copied afterwards.
        final PackedScatteredLocalAlignment result = new PackedScatteredLocalAlignment(zla.getBasicSequence(), zla.getMultiMatchCount(),
                newMatchingPieces, zla.getChildLocalAlignmentSeparators());
        result.setReadGroupIndex(zla.getReadGroupIndex());
        return result;
    }

    public ScatteredLocalAlignment createMultiMatchedLocalAlignment(ScatteredLocalAlignment original, int multiMatchCount) {
        // The pieces are copied one by one, and only the multi-match count changes. The result is
        // always a PackedScatteredLocalAlignment, even for a paired input.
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
        // Leading -1 entries are skipped, so the first placed residue becomes the read start. If
        // no residue is placed at all, an IllegalArgumentException is thrown.
        int first = 0;
        while (first < positions.length && positions[first] < 0) {
            first++;
        }
        if (first == positions.length) {
            throw new IllegalArgumentException("");
        }
        int last = positions.length - 1;
        // This loop ends at the latest at first, which is known to be placed; unplaced residues at
        // the end are dropped.
        while (positions[last] < 0) {
            last--;
        }
        final int mainStart = positions[first];
        // Example: positions -1,5,6,-1,9,-1 give first 1, last 4 and main start 5. There are 9 - 5
        // + 1 = 5 main columns plus 1 inserted column, so 6 columns laid out as M M I D D M.
        final int columns = positions[last] - mainStart + 1 + countUnplaced(positions, first, last);
        final boolean[] mainGaps = new boolean[columns];
        final boolean[] matchGaps = new boolean[columns];
        int column = 0;
        // previous starts just before the main start, so the first placed residue adds no
        // deletions. The placed positions are expected in ascending order.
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
            // A placed residue is a column with a residue in both rows, an M column. The masks are
            // true where a row has a residue, whatever their names say.
            mainGaps[column] = true;
            matchGaps[column] = true;
            column++;
            previous = positions[i];
        }
        // The read start is first, the index of the first placed residue.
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
        // The masks are residue masks, true where the row has a residue, in the form that
        // columnsOf reads back.
        return createLocalAlignment(mainSequence, createBasicLocalAlignment(mainStartPosition, mainGaps, matchStartPosition, matchGaps));
    }

    public LocalAlignment createLocalAlignment(int readGroupIndex, BasicSequence mainSequence, int mainStartPosition, Iterable<boolean[]> mainGaps, int matchStartPosition, Iterable<boolean[]> matchGaps) {
        // The cast holds because the five-argument overload ends in
        // createLocalAlignment(mainSequence, bla), which returns a PackedScatteredLocalAlignment.
        final PackedScatteredLocalAlignment result = (PackedScatteredLocalAlignment) createLocalAlignment(mainSequence, mainStartPosition,
                concatenate(mainGaps), matchStartPosition, concatenate(matchGaps));
        result.setReadGroupIndex(readGroupIndex);
        return result;
    }

    /**
     * Iterates the parts twice, once to size the result and once to copy, so the Iterable must
     * yield the same arrays both times. Example: parts of length 3 and 2 give 5 columns.
     */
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
        // Only the argument order differs; the six-argument overload then drops the offset.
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
        // A single piece needs no separators, and the multi-match count starts at 0.
        return new PackedScatteredLocalAlignment(mainSequence, 0, new BasicLocalAlignment[] {bla}, new int[0]);
    }

    public LocalAlignment createLocalAlignment(BasicSequence mainSequence, int mainStartPosition, BasicLocalAlignment bla) {
        // Only the main start moves, to the given position. Example: a piece starting at main 10
        // with mainStartPosition 25 is shifted by 15, and its read start stays.
        return createLocalAlignment(mainSequence, createMovedBasicLocalAlignment(bla, mainStartPosition - bla.getMainStartPosition(), 0));
    }

    public BasicLocalAlignment createBasicLocalAlignment(int mainStartPosition, boolean[] mainGaps, int matchStartPosition, boolean[] matchGaps) {
        return new BasicLocalAlignmentImpl(mainStartPosition, mainGaps, matchStartPosition, matchGaps);
    }

    public BasicLocalAlignment createMovedBasicLocalAlignment(BasicLocalAlignment templ, int shiftMainStartPositionRightwards, int shiftMatchStartPositionRightwards) {
        // The masks come from the template and only the two starts move; a negative shift moves a
        // start to the left.
        return new BasicLocalAlignmentImpl(templ, templ.getMainStartPosition() + shiftMainStartPositionRightwards,
                templ.getMatchStartPosition() + shiftMatchStartPositionRightwards);
    }

    public PairedEndLocalAlignment createPairedEndLocalAlignment(BasicSequence readA, BasicLocalAlignment blaFirst, BasicSequence readB, BasicLocalAlignment blaSecond) {
        // The pieces are ordered by main start, and with equal starts read A stays first. The last
        // argument is true only when the reads were swapped.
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
        // With exactly one piece per read, a simple pair is made and then given the read group.
        if (blaFirst.length == 1 && blaSecond.length == 1) {
            final PairedEndLocalAlignment result = createPairedEndLocalAlignment(readA, blaFirst[0], readB, blaSecond[0]);
            ((MutableScatteredLocalAlignment) result).setReadGroupIndex(readGroupIndex);
            return result;
        }
        // the pieces of each read, in read order, become one alignment with the skipped main stretches as splices
        final BasicLocalAlignment[] first = sortedAlignments ? blaFirst : sortedByMainStart(blaFirst);
        final BasicLocalAlignment[] second = sortedAlignments ? blaSecond : sortedByMainStart(blaSecond);
        // spliceColumns also checks that the pieces of each read follow each other in the read,
        // and throws otherwise.
        final int[] firstSplices = spliceColumns(first);
        final int[] secondSplices = spliceColumns(second);
        // Example: pieces at main 100 to 110 and 150 to 155 of one read give a joined mask of 15
        // columns, a splice before column 10 and a splice length of 40.
        final PackedPairedEndSplicedLocalAlignment result = new PackedPairedEndSplicedLocalAlignment(0,
                readA, first[0].getMainStartPosition(), joinedResidues(first, true), first[0].getMatchStartPosition(), joinedResidues(first, false),
                firstSplices, spliceLengths(first),
                readB, second[0].getMainStartPosition(), joinedResidues(second, true), second[0].getMatchStartPosition(), joinedResidues(second, false),
                secondSplices, spliceLengths(second));
        result.setReadGroupIndex(readGroupIndex);
        return result;
    }

    private static BasicLocalAlignment[] sortedByMainStart(BasicLocalAlignment[] pieces) {
        // The array is cloned, so the caller's array keeps its order.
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
            // Each piece contributes getMatchLength columns, in the order of the pieces.
            parts.add(main ? piece.getMainResidues(0, piece.getMatchLength()) : piece.getMatchResidues(0, piece.getMatchLength()));
        }
        return concatenate(parts);
    }

    /**
     * The joined column before which each splice lies; the pieces must follow each other in the read.
     */
    private static int[] spliceColumns(BasicLocalAlignment[] pieces) {
        // n pieces give n - 1 splices, and a single piece gives empty arrays.
        final int[] result = new int[pieces.length - 1];
        int column = 0;
        for (int i = 0; i < result.length; i++) {
            // The next piece must start in the read exactly where the previous one ends; a read
            // gap between pieces throws IllegalArgumentException.
            if (pieces[i + 1].getMatchStartPosition() != pieces[i].getMatchEndPosition()) {
                throw new IllegalArgumentException("");
            }
            // The column is the running sum of piece lengths. Example: pieces of 4 and 3 columns
            // give a splice before column 4.
            column += pieces[i].getMatchLength();
            result[i] = column;
        }
        return result;
    }

    private static int[] spliceLengths(BasicLocalAlignment[] pieces) {
        final int[] result = new int[pieces.length - 1];
        for (int i = 0; i < result.length; i++) {
            // The splice length is the main distance from the end of one piece to the start of the
            // next. Example: an end of 110 and a next start of 150 give 40.
            result[i] = pieces[i + 1].getMainStartPosition() - pieces[i].getMainEndPosition();
        }
        return result;
    }

    public PairedEndAnnotation createPairedEndAnnotation(int start, int length, int partnerStart, boolean orientation, boolean partnerOrientation, String partnerName,
            int averageQuality, String type, int value) {
        // This factory does not provide paired-end annotations: it always throws
        // UnsupportedOperationException.
        throw notAvailable("");
    }

    public PairedEndAnnotation createPairedEndAnnotation(int start, int length, int partnerStart, boolean orientation, boolean partnerOrientation, String partnerName,
            int averageQuality) {
        // This factory does not provide paired-end annotations: it always throws
        // UnsupportedOperationException.
        throw notAvailable("");
    }

    @Deprecated
    public PairedEndAnnotation createPairedEndAnnotation(int start, int length, boolean partnerOrientation, int partnerStart, String partnerName, int averageQuality) {
        // This factory does not provide paired-end annotations: it always throws
        // UnsupportedOperationException.
        throw notAvailable("");
    }

    public ScatteredLocalAlignment createScatteredLocalAlignment(BasicSequence sequence, int readGroupIndex, BasicLocalAlignment[] matchingPieces, int[] offsets) {
        // The multi-match count starts at 0, and the read group is set after construction.
        final PackedScatteredLocalAlignment result = new PackedScatteredLocalAlignment(sequence, 0, matchingPieces, offsets);
        result.setReadGroupIndex(readGroupIndex);
        return result;
    }

    public SplicedLocalAlignment createSplicedLocalAlignment(BasicSequence sequence, int readGroupIndex, int mainStartPosition, boolean[] gapsAtMainStart,
            int matchStartPosition, boolean[] gapsAtMatchStart, int[] offsets, int[] firstPartSize) {
        // This factory does not provide this form of spliced alignment: it always throws
        // UnsupportedOperationException.
        throw notAvailable("");
    }

    public ScatteredLocalAlignment createSpliceLocalAlignment(BasicSequence sequence, int readGroupIndex, BasicLocalAlignment[] alignments, int[] firstPartSize) {
        // This factory does not provide this form of spliced alignment: it always throws
        // UnsupportedOperationException.
        throw notAvailable("");
    }
}
