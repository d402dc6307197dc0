package com.zalvevio.api.base.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import com.zalvevio.api.base.math.misc.RandomTools;
import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.MapOfCounts;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

/**
 * Static helpers on sequences: finding the sequences in data objects, counting, copies that are
 * complemented, reversed or shuffled, and the chemistry of nucleotide and protein sequences (mass, atom
 * composition, melting temperature, polarity).
 * <p>
 * The methods that take {@code Object... objects} look through the objects for sequences: an object may be
 * anything that holds sequences (a sequence, a sequence list, a read mapping, ...), or an array, an
 * iterable or an iterator of such objects; nulls and other objects are passed over.
 */
public final class SequenceTools
{
    /**
     * Keeps every sequence.
     */
    public static final SequenceEvaluator KEEP_ALL = new SequenceEvaluator() {
        public boolean keepSequence(BasicSequence sequence) {
            return true;
        }

        public String getReason(BasicSequence sequence) {
            return "";
        }
    };

    /**
     * Keeps the sequences that have at least one residue.
     */
    public static final SequenceEvaluator REMOVE_EMPTY = new SequenceEvaluator() {
        public boolean keepSequence(BasicSequence sequence) {
            return sequence.getLength() > 0;
        }

        public String getReason(BasicSequence sequence) {
            return "" + sequence.getName() + "";
        }
    };

    /** The mass of a water molecule (average, Da). */
    private static final double WATER_MASS = 18.01528;

    /** The mass of HPO3, which a nucleotide chain without a 5' phosphate lacks (average, Da). */
    private static final double HPO3_MASS = 79.97990;

    /** Average masses of amino acid residues in a chain (the amino acid less water), Da. */
    private static final Map<Character, Double> AMINO_ACID_RESIDUE_MASS = new HashMap<Character, Double>();

    /** Average masses of nucleotide residues (monophosphates less water) in DNA, Da. */
    private static final Map<Character, Double> DNA_RESIDUE_MASS = new HashMap<Character, Double>();

    /** Average masses of nucleotide residues (monophosphates less water) in RNA, Da. */
    private static final Map<Character, Double> RNA_RESIDUE_MASS = new HashMap<Character, Double>();

    /** Atom formulas of amino acid residues in a chain (the amino acid less water). */
    private static final Map<Character, String> AMINO_ACID_RESIDUE_FORMULA = new HashMap<Character, String>();

    /** Atom formulas of nucleotide residues (monophosphates less water) in DNA. */
    private static final Map<Character, String> DNA_RESIDUE_FORMULA = new HashMap<Character, String>();

    /** Atom formulas of nucleotide residues (monophosphates less water) in RNA. */
    private static final Map<Character, String> RNA_RESIDUE_FORMULA = new HashMap<Character, String>();

    /** Kyte-Doolittle hydrophobic residues (positive hydropathy). */
    private static final String HYDROPHOBIC = "IVLFCMA";

    /** Kyte-Doolittle strongly hydrophilic residues. */
    private static final String HYDROPHILIC = "HEQDNKR";

    static {
        // Columns: letter, average residue mass, atom formula. Letters are upper case because
        // residue counts are upper cased before lookup. Formulas must suit addFormula: an element
        // is an upper case letter plus any lower case letters, then an optional count.
        String[][] aminoAcids = {
            { "A", "71.0788", "C3H5NO" }, { "C", "103.1388", "C3H5NOS" }, { "D", "115.0886", "C4H5NO3" },
            { "E", "129.1155", "C5H7NO3" }, { "F", "147.1766", "C9H9NO" }, { "G", "57.0519", "C2H3NO" },
            { "H", "137.1411", "C6H7N3O" }, { "I", "113.1594", "C6H11NO" }, { "K", "128.1741", "C6H12N2O" },
            { "L", "113.1594", "C6H11NO" }, { "M", "131.1926", "C5H9NOS" }, { "N", "114.1038", "C4H6N2O2" },
            { "P", "97.1167", "C5H7NO" }, { "Q", "128.1307", "C5H8N2O2" }, { "R", "156.1875", "C6H12N4O" },
            { "S", "87.0782", "C3H5NO2" }, { "T", "101.1051", "C4H7NO2" }, { "V", "99.1326", "C5H9NO" },
            { "W", "186.2132", "C11H10N2O" }, { "Y", "163.1760", "C9H9NO2" } };
        for (String[] a : aminoAcids) {
            AMINO_ACID_RESIDUE_MASS.put(a[0].charAt(0), Double.valueOf(a[1]));
            AMINO_ACID_RESIDUE_FORMULA.put(a[0].charAt(0), a[2]);
        }
        // DNA nucleotides carry deoxyribose: one O fewer than the RNA entries.
        String[][] dna = { { "A", "313.21", "C10H12N5O5P" }, { "C", "289.18", "C9H12N3O6P" },
            { "G", "329.21", "C10H12N5O6P" }, { "T", "304.20", "C10H13N2O7P" } };
        for (String[] n : dna) {
            DNA_RESIDUE_MASS.put(n[0].charAt(0), Double.valueOf(n[1]));
            DNA_RESIDUE_FORMULA.put(n[0].charAt(0), n[2]);
        }
        String[][] rna = { { "A", "329.21", "C10H12N5O6P" }, { "C", "305.18", "C9H12N3O7P" },
            { "G", "345.21", "C10H12N5O7P" }, { "U", "306.17", "C9H11N2O8P" } };
        for (String[] n : rna) {
            RNA_RESIDUE_MASS.put(n[0].charAt(0), Double.valueOf(n[1]));
            RNA_RESIDUE_FORMULA.put(n[0].charAt(0), n[2]);
        }
    }

    private SequenceTools()
    {
    }

    // ===================================================================================
    // Finding sequences
    // ===================================================================================

    private static void collect(Object o, List<BasicSequenceAccessible> out)
    {
        // An accessible object is taken whole and not looked into, even when it is also iterable.
        // Null matches no instanceof and is passed over.
        if (o instanceof BasicSequenceAccessible) {
            out.add((BasicSequenceAccessible) o);
        } else if (o instanceof Object[]) {
            for (Object element : (Object[]) o) {
                collect(element, out);
            }
        } else if (o instanceof Iterable) {
            for (Object element : (Iterable<?>) o) {
                collect(element, out);
            }
        } else if (o instanceof Iterator) {
            // An iterator is used up here, so the caller cannot walk it again.
            Iterator<?> it = (Iterator<?>) o;
            while (it.hasNext()) {
                collect(it.next(), out);
            }
        }
    }

    private static List<BasicSequenceAccessible> accessibles(Object[] objects)
    {
        List<BasicSequenceAccessible> result = new ArrayList<BasicSequenceAccessible>();
        // The varargs array is passed as one object; collect walks into it as an Object[].
        collect(objects, result);
        return result;
    }

    /**
     * @return the sequences of the given type in the objects, in order
     */
    public static Iterator<Sequence> getSequenceIterator(final SequenceType type, Object... objects)
    {
        // The accessibles are collected now, but each one's sequences are only asked for when
        // iteration reaches it.
        return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(
                accessibles(objects).iterator(), new Mapper<BasicSequenceAccessible, Iterator<Sequence>>() {
                    public Iterator<Sequence> getMappingOf(BasicSequenceAccessible source) {
                        return source.getBasicSequenceAccessor().getSequenceIterator(type);
                    }
                }));
    }

    /**
     * @return the basic sequences of the given type in the objects, in order (each iteration looks again)
     */
    public static Iterable<BasicSequence> getBasicSequenceIterable(final SequenceType type, final Object... objects)
    {
        // Collected once, so the contents of an iterator among the objects stay available to every
        // later iteration.
        final List<BasicSequenceAccessible> accessibles = accessibles(objects);
        return new Iterable<BasicSequence>() {
            public Iterator<BasicSequence> iterator() {
                return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(
                        accessibles.iterator(), new Mapper<BasicSequenceAccessible, Iterator<BasicSequence>>() {
                            public Iterator<BasicSequence> getMappingOf(BasicSequenceAccessible source) {
                                return source.getBasicSequenceAccessor().getBasicSequenceIterator(type);
                            }
                        }));
            }
        };
    }

    /**
     * @return a new list of the sequences of the given type in the objects
     */
    public static List<Sequence> getSequences(SequenceType type, Object... objects)
    {
        return IteratorTools.getList(getSequenceIterator(type, objects));
    }

    /**
     * @return a new list of all sequences in the object
     */
    public static List<Sequence> getSequences(ClcObject object)
    {
        return getSequences(SequenceType.ALL, object);
    }

    /**
     * @return a new list of the sequences of the list
     */
    public static List<Sequence> getSequences(SequenceList list)
    {
        return getSequences(SequenceType.ALL, list);
    }

    /**
     * @return a new list of the sequences in the object that the evaluator keeps (all if it is null)
     */
    public static List<Sequence> getSequences(ClcObject object, SequenceEvaluator evaluator)
    {
        return getSequences(new ClcObject[] { object }, evaluator);
    }

    /**
     * @return a new list of the sequences in the objects that the evaluator keeps (all if it is null)
     */
    public static List<Sequence> getSequences(ClcObject[] objects, SequenceEvaluator evaluator)
    {
        List<Sequence> result = new ArrayList<Sequence>();
        // The cast passes the array as a single element; collect walks into it either way.
        Iterator<Sequence> it = getSequenceIterator(SequenceType.ALL, (Object) objects);
        while (it.hasNext()) {
            Sequence s = it.next();
            // A null evaluator keeps every sequence.
            if (evaluator == null || evaluator.keepSequence(s)) {
                result.add(s);
            }
        }
        return result;
    }

    // ===================================================================================
    // Counting
    // ===================================================================================

    /**
     * @return the number of sequences of the given type in the objects
     */
    public static long getSequenceCount(SequenceType type, Object... objects)
    {
        long count = 0;
        for (BasicSequenceAccessible a : accessibles(objects)) {
            // Counts come from the accessors and are summed in a long.
            count += a.getBasicSequenceAccessor().getBasicSequenceCount(type);
        }
        return count;
    }

    /**
     * @return the number of sequences in the objects
     */
    public static int getSequenceCount(ClcObject[] objects)
    {
        // The cast keeps only the low 32 bits; getNumberOfSequences returns the full long.
        return (int) getSequenceCount(SequenceType.ALL, (Object) objects);
    }

    /**
     * @return the number of sequences in the object
     */
    public static int getSequenceCount(ClcObject object)
    {
        return (int) getSequenceCount(SequenceType.ALL, object);
    }

    public static long getNumberOfSequences(ClcObject[] objects)
    {
        return getSequenceCount(SequenceType.ALL, (Object) objects);
    }

    public static long getNumberOfSequences(ClcObject object)
    {
        return getSequenceCount(SequenceType.ALL, object);
    }

    /**
     * @return the summed length of the sequences of the given type in the objects
     */
    public static long getSequenceLength(SequenceType type, Object... objects)
    {
        long length = 0;
        for (BasicSequence s : getBasicSequenceIterable(type, objects)) {
            // Summed in a long so many long sequences do not pass the int range.
            length += s.getLength();
        }
        return length;
    }

    public static long getTotalSequenceLength(ClcObject[] objects)
    {
        return getSequenceLength(SequenceType.ALL, (Object) objects);
    }

    public static long getTotalSequenceLength(ClcObject object)
    {
        return getSequenceLength(SequenceType.ALL, object);
    }

    /**
     * Sets min to the length of the shortest and max to that of the longest sequence of the given type in the
     * objects (both 0 when there is none).
     */
    public static void getMinMaxSequenceLength(SequenceType type, SingleInt min, SingleInt max, Object... objects)
    {
        boolean any = false;
        min.n = 0;
        max.n = 0;
        for (BasicSequence s : getBasicSequenceIterable(type, objects)) {
            int length = s.getLength();
            // any makes the first sequence set both bounds; otherwise min would stay at its
            // starting 0.
            if (!any || length < min.n) {
                min.n = length;
            }
            if (!any || length > max.n) {
                max.n = length;
            }
            any = true;
        }
    }

    /**
     * @return the number of features on the sequences of the given type in the objects
     */
    public static long getFeatureCount(SequenceType type, Object... objects)
    {
        long count = 0;
        for (BasicSequence s : getBasicSequenceIterable(type, objects)) {
            count += s.getFeatures().size();
        }
        return count;
    }

    /**
     * @return the sorted types of the features on the sequences of the given type in the objects
     */
    public static Set<String> getFeatureTypes(SequenceType type, Object... objects)
    {
        // A TreeSet keeps the types sorted and each type only once.
        Set<String> types = new TreeSet<String>();
        for (BasicSequence s : getBasicSequenceIterable(type, objects)) {
            s.collectFeatureTypes(types);
        }
        return types;
    }

    // ===================================================================================
    // Kinds of sequences
    // ===================================================================================

    public static boolean isProtein(Sequence sequence)
    {
        // Called on the constant, so a null alphabet type gives false.
        return AlphabetTools.PROTEINTYPE.equals(sequence.getAlphabet().getType());
    }

    /**
     * @return true if the first sequence in the object is a protein sequence
     */
    public static boolean isProtein(ClcObject object)
    {
        // Only the first sequence decides. An object without sequences gives false here and in
        // isNucleotide.
        Iterator<Sequence> it = getSequenceIterator(SequenceType.ALL, object);
        return it.hasNext() && isProtein(it.next());
    }

    /**
     * @return true if the first sequence in the object is a DNA or RNA sequence
     */
    public static boolean isNucleotide(ClcObject object)
    {
        Iterator<Sequence> it = getSequenceIterator(SequenceType.ALL, object);
        return it.hasNext() && !isProtein(it.next());
    }

    /**
     * @return true if the sequence holds an ambiguous symbol (one that stands for several residues)
     */
    public static boolean hasAmbiguities(Sequence sequence)
    {
        Alphabet alphabet = sequence.getAlphabet();
        int[] counts = getSymbolCounts(sequence);
        for (int i = 0; i < counts.length; i++) {
            // Synonyms are resolved first. Indices in [size, sizeWithAmbiguous) are ambiguous;
            // plain residues and other symbols do not count.
            int residue = alphabet.getSynonym((byte) i);
            if (counts[i] > 0 && residue >= alphabet.size() && residue < alphabet.sizeWithAmbiguous()) {
                return true;
            }
        }
        return false;
    }

    // ===================================================================================
    // Modified copies
    // ===================================================================================

    private static byte[] symbols(BasicSequence sequence)
    {
        return sequence.getSymbols();
    }

    /**
     * @return a copy of the sequence with each residue replaced by its complement (in the same order)
     */
    public static Sequence getComplement(Sequence sequence)
    {
        Alphabet alphabet = sequence.getAlphabet();
        // A clone, so the array returned by getSymbols is never written.
        byte[] s = symbols(sequence).clone();
        for (int i = 0; i < s.length; i++) {
            s[i] = alphabet.getComplement(s[i]);
        }
        Sequence copy = (Sequence) sequence.createObject();
        // Same length, so the copy's positions, and its features, still line up.
        copy.replaceSymbols(s, 0, s.length);
        return copy;
    }

    /**
     * @return a copy of the sequence reversed and complemented (its features moved along)
     */
    public static Sequence getReverseComplement(Sequence sequence)
    {
        Sequence copy = (Sequence) sequence.createObject();
        copy.reverseComplement();
        return copy;
    }

    /**
     * @return a copy of the sequence with the residues in reverse order (without features)
     */
    public static Sequence getReverse(Sequence sequence)
    {
        byte[] s = symbols(sequence).clone();
        // An odd length leaves the middle residue in place.
        for (int i = 0, j = s.length - 1; i < j; i++, j--) {
            byte t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        Sequence copy = (Sequence) sequence.createObject();
        // Features go first; their positions would not fit the reversed residues.
        copy.removeAllFeatures();
        copy.replaceSymbols(s, 0, s.length);
        return copy;
    }

    /**
     * @return the protein sequence without the stop symbols ('*') at its end; the sequence itself if it has
     *         none there
     */
    public static Sequence getWithoutTerminalStopCodons(Sequence sequence)
    {
        if (!isProtein(sequence)) {
            return sequence;
        }
        byte stop = sequence.getAlphabet().getSymbolIndex('*');
        int end = sequence.getLength();
        // A negative stop index ends the trim at once. "MK**" gives end 2, so the result is "MK".
        while (end > 0 && stop >= 0 && sequence.getSymbolIndexAt(end - 1) == stop) {
            end--;
        }
        // Nothing trimmed: the same object is returned, not a copy.
        if (end == sequence.getLength()) {
            return sequence;
        }
        return sequence.getSubsequence(new Region(0, end));
    }

    /**
     * Deletes the selected residues of the sequence.
     */
    public static void deleteSelection(Sequence sequence)
    {
        // Overlaps are merged and intervals ordered, so no residue is deleted twice.
        Region region = RegionTools.getOrderedRegionWithoutOverlaps(sequence.getSelection().getRegion());
        // Runs from the last interval back so earlier deletions do not shift the positions of
        // intervals still to be deleted.
        for (int i = region.numIntervals() - 1; i >= 0; i--) {
            Interval interval = region.getIntervalAt(i);
            sequence.deleteSymbols(interval.getFirstPos().getMin(), interval.getLastPos().getMax());
        }
    }

    /**
     * Clears the database information of the sequence (accession, names, keywords, references, ...), which
     * does not hold for a sequence made from others.
     */
    public static void clearSequenceInfo(Sequence sequence)
    {
        sequence.setAccession("");
        sequence.setDbSource("");
        sequence.setGbDivision("");
        sequence.setSegment("");
        sequence.setModificationDate("");
        sequence.setKeywords(null);
        sequence.setReferences(new ArrayList<com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference>());
        sequence.setComments("");
        sequence.setVersion(null);
        sequence.setCommonName("");
        sequence.setLatinName("");
        sequence.setTaxonomy("");
    }

    /**
     * @return a copy of the residues in random order
     */
    public static byte[] getShuffled(byte[] symbols)
    {
        byte[] s = symbols.clone();
        Random random = RandomTools.getRandom();
        // Fisher-Yates: j is drawn from [0, i], so every order is equally likely if nextInt is
        // uniform.
        for (int i = s.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            byte t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        return s;
    }

    /**
     * @return a copy of the sequence (without features) with its residues in random order
     */
    public static Sequence getShuffled(Sequence sequence)
    {
        Sequence copy = (Sequence) sequence.createObject();
        // Features would not match the shuffled positions.
        copy.removeAllFeatures();
        byte[] s = getShuffled(symbols(sequence));
        copy.replaceSymbols(s, 0, s.length);
        return copy;
    }

    /**
     * @return a copy of the sequence (without features) with its residues in random order
     */
    public static Sequence getShuffled(Sequence sequence, Activity activity) throws InterruptedException
    {
        // Cancellation is checked only before the shuffle; the shuffle itself runs to the end.
        activity.checkStop();
        Sequence shuffled = getShuffled(sequence);
        activity.setProgress(1.0);
        return shuffled;
    }

    // ===================================================================================
    // Composition
    // ===================================================================================

    /**
     * @return the number of times each symbol (by index) occurs in the sequence
     */
    private static int[] getSymbolCounts(BasicSequence sequence)
    {
        // Sized by the full alphabet so every symbol index has a slot.
        int[] counts = new int[sequence.getAlphabet().sizeFull()];
        BulkByteIterator it = sequence.getSymbolIterator();
        while (it.hasNext()) {
            counts[it.next()]++;
        }
        return counts;
    }

    /**
     * @return the number of times each residue (by its letter, synonyms resolved) occurs in the sequence
     */
    private static Map<Character, Integer> getResidueCounts(BasicSequence sequence)
    {
        Alphabet alphabet = sequence.getAlphabet();
        int[] counts = getSymbolCounts(sequence);
        Map<Character, Integer> result = new HashMap<Character, Integer>();
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                // Synonyms and lower case fold onto one upper case letter, matching the keys of
                // the mass and formula tables.
                char c = Character.toUpperCase(alphabet.getSymbol(alphabet.getSynonym((byte) i)).getCharName());
                Integer old = result.get(c);
                result.put(c, (old == null ? 0 : old.intValue()) + counts[i]);
            }
        }
        return result;
    }

    /**
     * @return counts[a][b]: how often residue b follows residue a (residue indices below the alphabet size;
     *         pairs with other symbols are not counted)
     */
    public static int[][] getDiCharacterCounts(Sequence sequence)
    {
        Alphabet alphabet = sequence.getAlphabet();
        int size = alphabet.size();
        int[][] counts = new int[size][size];
        BulkByteIterator it = sequence.getSymbolIterator();
        int previous = -1;
        while (it.hasNext()) {
            // A symbol at or above size resets previous, so no pair spans it. With x ambiguous,
            // "ACxG" counts only AC.
            int current = alphabet.getSynonym(it.next());
            if (current >= size) {
                current = -1;
            }
            if (previous >= 0 && current >= 0) {
                counts[previous][current]++;
            }
            previous = current;
        }
        return counts;
    }

    /**
     * @return the frequencies of the pairs of {@link #getDiCharacterCounts(Sequence)} (each count divided by
     *         the number of pairs counted)
     */
    public static double[][] getDiCharacterFreq(Sequence sequence)
    {
        int[][] counts = getDiCharacterCounts(sequence);
        long total = 0;
        for (int[] row : counts) {
            for (int c : row) {
                total += c;
            }
        }
        double[][] freq = new double[counts.length][counts.length];
        for (int i = 0; i < counts.length; i++) {
            for (int j = 0; j < counts.length; j++) {
                // No pairs (fewer than two residues) gives all zeros rather than NaN.
                freq[i][j] = total == 0 ? 0 : counts[i][j] / (double) total;
            }
        }
        return freq;
    }

    /**
     * @return the counts of hydrophobic residues (I, V, L, F, C, M, A), hydrophilic residues (H, E, Q, D, N,
     *         K, R) and other residues, in this order (after Kyte and Doolittle)
     */
    public static double[] getPolarityCount(Sequence sequence)
    {
        double[] result = new double[3];
        for (Map.Entry<Character, Integer> e : getResidueCounts(sequence).entrySet()) {
            char c = e.getKey().charValue();
            // Only the twenty letters of the table count; stops and ambiguous symbols fall in none
            // of the three groups.
            if (!AMINO_ACID_RESIDUE_MASS.containsKey(c)) {
                continue;
            }
            // Letters in neither string, such as G, P, S, T, W and Y, go to the third group.
            int k = HYDROPHOBIC.indexOf(c) >= 0 ? 0 : HYDROPHILIC.indexOf(c) >= 0 ? 1 : 2;
            result[k] += e.getValue().intValue();
        }
        return result;
    }

    // ===================================================================================
    // Mass and atoms
    // ===================================================================================

    private static boolean isRna(BasicSequence sequence)
    {
        return AlphabetTools.RNATYPE.equals(sequence.getAlphabet().getType());
    }

    /**
     * @return the mass of the residues in the table, each ambiguous residue counted as the mean of the
     *         residues it stands for
     */
    private static double residueMass(BasicSequence sequence, Map<Character, Double> masses)
    {
        Alphabet alphabet = sequence.getAlphabet();
        int[] counts = getSymbolCounts(sequence);
        double mass = 0;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] == 0) {
                continue;
            }
            // An ambiguous symbol spreads its count over the residues it stands for. At 0.5 each
            // for A and G in DNA it adds (313.21 + 329.21) / 2 = 321.21.
            double[] distribution = AlphabetTools.getDistribution(alphabet, (byte) i);
            for (int r = 0; r < distribution.length; r++) {
                if (distribution[r] > 0) {
                    // Residues missing from the table add no mass.
                    Double m = masses.get(Character.toUpperCase(alphabet.getSymbol(r).getCharName()));
                    if (m != null) {
                        mass += counts[i] * distribution[r] * m.doubleValue();
                    }
                }
            }
        }
        return mass;
    }

    /**
     * @return the average molecular weight of the protein (Da): its residues plus one water
     */
    public static double getMass(ProteinSequence sequence)
    {
        return proteinMass(sequence);
    }

    private static double proteinMass(BasicSequence sequence)
    {
        // An empty protein weighs 0, not one water.
        if (sequence.getLength() == 0) {
            return 0;
        }
        // Residues lack the water lost in each peptide bond; the chain ends add it back once. "G"
        // gives 57.0519 + 18.01528 = 75.06718.
        return residueMass(sequence, AMINO_ACID_RESIDUE_MASS) + WATER_MASS;
    }

    /**
     * @return the average molecular weight of one strand (Da): for a protein its residues plus one water; for
     *         DNA or RNA its nucleotides as in a chain without 5' phosphate (the residues plus water less HPO3)
     */
    public static double getSingleStrandedMass(Sequence sequence)
    {
        if (isProtein(sequence)) {
            return proteinMass(sequence);
        }
        if (sequence.getLength() == 0) {
            return 0;
        }
        // "AT" in DNA gives 313.21 + 304.20 + 18.01528 - 79.97990 = 555.44538.
        return residueMass(sequence, isRna(sequence) ? RNA_RESIDUE_MASS : DNA_RESIDUE_MASS) + WATER_MASS - HPO3_MASS;
    }

    private static void addFormula(MapOfCounts<String> composition, String formula, int times)
    {
        // "C10H12N5O5P" adds C 10, H 12, N 5, O 5 and P 1; a missing count means 1. A negative
        // times subtracts atoms.
        int i = 0;
        while (i < formula.length()) {
            int j = i + 1;
            while (j < formula.length() && Character.isLowerCase(formula.charAt(j))) {
                j++;
            }
            String element = formula.substring(i, j);
            int k = j;
            while (k < formula.length() && Character.isDigit(formula.charAt(k))) {
                k++;
            }
            int count = k > j ? Integer.parseInt(formula.substring(j, k)) : 1;
            composition.add(element, count * times);
            i = k;
        }
    }

    /**
     * @return the number of atoms of each element (by symbol) in one strand: for a protein its residues plus
     *         one water; for DNA or RNA its nucleotides in a chain without 5' phosphate. Ambiguous residues
     *         are not counted.
     */
    public static MapOfCounts<String> getSingleStrandedAtomComposition(Sequence sequence)
    {
        MapOfCounts<String> composition = MapOfCounts.createEmpty();
        boolean protein = isProtein(sequence);
        Map<Character, String> formulas = protein ? AMINO_ACID_RESIDUE_FORMULA
                : isRna(sequence) ? RNA_RESIDUE_FORMULA : DNA_RESIDUE_FORMULA;
        // Nothing matched (empty or all ambiguous): the map stays empty rather than holding one
        // water.
        boolean any = false;
        for (Map.Entry<Character, Integer> e : getResidueCounts(sequence).entrySet()) {
            String formula = formulas.get(e.getKey());
            if (formula != null) {
                addFormula(composition, formula, e.getValue().intValue());
                any = true;
            }
        }
        if (any) {
            addFormula(composition, "H2O", 1);
            if (!protein) {
                // Written with explicit counts; addFormula would read "HPO3" the same way.
                addFormula(composition, "H1P1O3", -1);
            }
            composition.normalize();
        }
        return composition;
    }

    /**
     * @return the atoms of both strands of the nucleotide sequence (see
     *         {@link #getSingleStrandedAtomComposition(Sequence)})
     */
    public static MapOfCounts<String> getDoubleStrandedAtomComposition(Sequence sequence)
    {
        MapOfCounts<String> composition = getSingleStrandedAtomComposition(sequence);
        // The complement keeps residue order, and each strand gets its own water and HPO3
        // correction.
        MapOfCounts<String> other = getSingleStrandedAtomComposition(getComplement(sequence));
        for (Map.Entry<String, Integer> e : other) {
            composition.add(e.getKey(), e.getValue().intValue());
        }
        return composition;
    }

    // ===================================================================================
    // Melting temperature
    // ===================================================================================

    /**
     * @return the melting temperature (degrees Celsius) of a long DNA duplex of the sequence:
     *         81.5 + 16.6 log10([Na+]) + 0.41 (%GC) - 600 / N - 0.63 (%formamide), N the length
     * @param saltConcentration
     *            the concentration of monovalent cations (mol/l)
     * @param formamidePercent
     *            the formamide concentration (percent)
     */
    public static double getMeltingTempLongSeq(NucleotideSequence sequence, double saltConcentration,
            double formamidePercent)
    {
        int length = sequence.getLength();
        // An empty sequence would divide by zero in 600 / N.
        if (length == 0) {
            return 0;
        }
        Map<Character, Integer> counts = getResidueCounts(sequence);
        int gc = 0;
        // S stands for G or C, so it counts whole toward GC.
        for (char c : new char[] { 'G', 'C', 'S' }) {
            Integer n = counts.get(c);
            gc += n == null ? 0 : n.intValue();
        }
        // 100 residues with 50 GC, 0.1 mol/l salt and no formamide: 81.5 - 16.6 + 20.5 - 6 = 79.4.
        // A salt concentration of 0 makes log10 give -Infinity.
        double gcPercent = 100.0 * gc / length;
        return 81.5 + 16.6 * Math.log10(saltConcentration) + 0.41 * gcPercent - 600.0 / length
                - 0.63 * formamidePercent;
    }
}
