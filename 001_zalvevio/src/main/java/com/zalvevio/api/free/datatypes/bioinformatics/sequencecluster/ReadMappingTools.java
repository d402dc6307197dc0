/*
 * Adapts mixed inputs (read mapping objects, single nucleotide sequences and sequence lists) into
 * one ReadMapping whose rows are those of all inputs placed one after another.
 * asReadMapping(Iterable) turns each input into a ReadMapping, and federated joins them, using an
 * IntervalMap built from each part's row count to send a global row to its part and local row.
 * withGenome and asReadMappingAndGenome pair a mapping with a Genome, taking chromosomes from the
 * genome once row counts and lengths are checked. singleton and empty build small fixed views for
 * one row or none.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.IndexOutOfBoundsExceptions;
import com.zalvevio.api.base.util.IntervalMap;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.MapOfCounts;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ReadMappingTools {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private ReadMappingTools() {

    }

    /**
     * Shared empty instances are handed out by empty(), and this reference variant is also what
     * the public federated returns for an empty iterable.
     */
    private final static ReadMapping EMPTY_REFERENCE_MAPPING = new EmptyReadMapping(false);

    private final static ReadMapping EMPTY_DE_NOVO_RESULT = new EmptyReadMapping(true);

    /**
     * Each sequence of the list becomes one row with no match list and zero reads. The IoList view
     * is taken once, when the wrapper is built, and is used only by getChromosome; the other row
     * methods read sl directly.
     */
    private static ReadMapping asReadMapping(final SequenceList sl, final boolean denovo) {
        return new ReadMapping() {
            final IoList<BasicSequence> list = sl.asIoListofBasicSequences();

            public ReadMappingObject getObject() {
                return null;
            }

            public boolean isDeNovo() {
                return denovo;
            }

            public boolean isBasedOnPairedData() {
                return false;
            }

            public int size() {
                return sl.size();
            }

            public long getReadCount() {
                return 0;
            }

            public ClcObject getObject(final int row) {
                IndexOutOfBoundsExceptions.checkIndex(row, sl.size());
                return sl.getSequence(row);
            }

            public MatchList getMatchList(final int row) {
                IndexOutOfBoundsExceptions.checkIndex(row, sl.size());
                // The index is checked before returning null, so an out-of-range row is still
                // rejected rather than looking like a row without matches.
                return null;
            }

            public SymbolSource getMainSequence(final int row) {
                IndexOutOfBoundsExceptions.checkIndex(row, sl.size());
                return sl.getSequence(row);
            }

            public Chromosome getChromosome(final int row) {
                IndexOutOfBoundsExceptions.checkIndex(row, sl.size());
                return Chromosome.fromSequence(list.get(row));
            }
        };
    }

    /**
     * Single-row form of the wrapper above: the sequence is row 0, and any other index fails
     * checkIndex against size 1.
     */
    private static ReadMapping asReadMapping(final Sequence s, final boolean denovo) {
        return new ReadMapping() {

            public ReadMappingObject getObject() {
                return null;
            }

            public boolean isDeNovo() {
                return denovo;
            }

            public boolean isBasedOnPairedData() {
                return false;
            }

            public int size() {
                return 1;
            }

            public long getReadCount() {
                return 0;
            }

            public ClcObject getObject(final int row) {
                IndexOutOfBoundsExceptions.checkIndex(row, 1);
                return s;
            }

            public MatchList getMatchList(final int row) {
                IndexOutOfBoundsExceptions.checkIndex(row, 1);
                return null;
            }

            public SymbolSource getMainSequence(final int row) {
                IndexOutOfBoundsExceptions.checkIndex(row, 1);
                return s;
            }

            public Chromosome getChromosome(final int row) {
                IndexOutOfBoundsExceptions.checkIndex(row, 1);
                return Chromosome.fromSequence(s);
            }
        };
    }

    /**
     * Returns false as soon as an element is not one of the three accepted types, or when a read
     * mapping object's de novo flag differs from that of the first read mapping object. Sequences
     * and lists never affect the flag check, and an empty iterable gives true. Example: [reference
     * mapping, sequence, de novo mapping] returns false at the third element.
     */
    public static boolean definesReadMapping(final Iterable<? extends ClcObject> obj) {
        // Boxed so that null can mean no read mapping object has been seen yet.
        Boolean first = null;
        for (Object o : obj) {
            boolean rm = (o instanceof ReadMappingObject
                    || o instanceof NucleotideSequence
                    || o instanceof NucleotideSequenceList);
            if (!rm) {
                return false;
            }
            if (o instanceof ReadMappingObject) {
                boolean isDenovo = ((ReadMappingObject) o).asReadMapping().isDeNovo();
                if (first == null) {
                    first = isDenovo;
                } else {
                    boolean match = (first == isDenovo); // denovo and non-denovo mappings should be consistent
                    if (!match) {
                        return false;
                    }
                }
            }
        }
        return true;

    }

    /**
     * Sequences and sequence lists take on the de novo flag of the first read mapping object, or
     * false if there is none, so they pass the consistency check in federated. Any other element
     * type causes an IllegalArgumentException when federated drains the mapped iterator, which
     * happens before this method returns.
     */
    public static ReadMapping asReadMapping(final Iterable<? extends ClcObject> obj) {
        // the de novo flag is taken from the first read mapping object, if any
        boolean deNovo = false;
        for (Object o : obj) {
            if (o instanceof ReadMappingObject) {
                deNovo = ((ReadMappingObject) o).asReadMapping().isDeNovo();
                break;
            }
        }
        // A final copy is needed so the anonymous Mapper can capture the flag.
        final boolean isDeNovo = deNovo;
        return federated(
                IteratorTools.getMappedIterator(obj.iterator(), new Mapper<ClcObject, ReadMapping>() {
                    public ReadMapping getMappingOf(final ClcObject at) {
                        if (at instanceof ReadMappingObject) {
                            return ((ReadMappingObject) at).asReadMapping();
                        }
                        if (at instanceof NucleotideSequence) {
                            return asReadMapping((NucleotideSequence) at, isDeNovo);
                        }
                        if (at instanceof NucleotideSequenceList) {
                            return asReadMapping((NucleotideSequenceList) at, isDeNovo);
                        }
                        throw new IllegalArgumentException("" + at);
                    }
                }),
                isDeNovo);
    }

    /**
     * Result of asReadMappingAndGenome; readMappingDefinesGenome records which branch produced it.
     */
    public static final class ReadMappingAndGenome {
        public final ReadMapping readMapping;
        public final Genome genome;
        public final boolean readMappingDefinesGenome;

        public ReadMappingAndGenome(final ReadMapping readMapping, final Genome genome, final boolean readMappingDefinesGenome) {
            this.readMapping = readMapping;
            this.genome = genome;
            this.readMappingDefinesGenome = readMappingDefinesGenome;
        }

    }

    /**
     * Ensure read mapping and genome in lock-step: either the read mapping defines the genome, or
     * the genome defines the chromosome lengths and the read mapping agrees
     */
    public static ReadMappingAndGenome asReadMappingAndGenome(final Iterable<? extends ClcObject> obj) {
        // If the mapping defines the genome, the genome built from it is returned together with
        // the mapping unchanged. Otherwise withGenome checks that the mapping's row count and
        // chromosome lengths match the genome and then serves the genome's chromosomes.
        final ReadMapping rm = asReadMapping(obj);
        if (Genome.definesGenome(rm)) {
            return new ReadMappingAndGenome(rm, Genome.fromReadMapping(rm), true);
        }
        final Genome genome = Genome.fromReadMapping(rm);
        return new ReadMappingAndGenome(withGenome(rm, genome), genome, false);
    }

    public static ReadMapping asReadMapping(final ClcObject[] o) {
        return asReadMapping(Arrays.asList(o));
    }

    /**
     * The iterator is drained at once. Any part whose de novo flag differs from mustBeDeNovo
     * raises an IllegalArgumentException, and each part's row count is recorded so the IntervalMap
     * can give it a contiguous row range.
     */
    private static ReadMapping federated(final Iterator<? extends ReadMapping> rm, final boolean mustBeDeNovo) {

        final List<ReadMapping> used = new ArrayList<ReadMapping>();
        final MapOfCounts addUp = MapOfCounts.createEmpty();
        long reads = 0;
        while (rm.hasNext()) {
            final ReadMapping m = rm.next();
            if (m.isDeNovo() != mustBeDeNovo) {
                throw new IllegalArgumentException(messages[2]);
            }
            addUp.put(m, m.size());
            used.add(m);
            reads += m.getReadCount();
        }
        final IntervalMap im = IntervalMap.createFromMapOfCounts(addUp);
        // The read count is summed once here, so the federated view reports this fixed total.
        final long readCount = reads;

        // A single part is returned as it is, keeping its own getObject(). With no parts at all,
        // the view below is still built, and its size comes from the empty interval map.
        if (used.size() == 1) {
            return used.get(0);
        }
        return new ReadMapping() {

            // A federated view has no single backing object.
            public ReadMappingObject getObject() {
                return null;
            }

            public boolean isDeNovo() {
                return mustBeDeNovo;
            }

            public boolean isBasedOnPairedData() {
                // The view counts as paired as soon as any one part is paired.
                for (ReadMapping m : used) {
                    if (m.isBasedOnPairedData()) return true;
                }
                return false;
            }

            public int size() {
                return im.size();
            }

            public long getReadCount() {
                return readCount;
            }

            public ClcObject getObject(final int row) {
                // Finds the part that owns the global row, then subtracts the start of that part's
                // range. Example: if the first part holds rows 0 to 2 and the second holds rows 3
                // to 4, row 4 becomes local row 1 of the second part.
                final ReadMapping mapping = (ReadMapping) im.get(row);
                return mapping.getObject(row - im.rangeOf(mapping).n1);
            }

            public MatchList getMatchList(final int row) {
                final ReadMapping mapping = (ReadMapping) im.get(row);
                return mapping.getMatchList(row - im.rangeOf(mapping).n1);
            }

            public SymbolSource getMainSequence(final int row) {
                final ReadMapping mapping = (ReadMapping) im.get(row);
                return mapping.getMainSequence(row - im.rangeOf(mapping).n1);
            }

            public Chromosome getChromosome(final int row) {
                final ReadMapping mapping = (ReadMapping) im.get(row);
                return mapping.getChromosome(row - im.rangeOf(mapping).n1);
            }
        };

    }

    /**
     * Has zero rows, so every index given to the row methods is out of range for size 0.
     */
    private static final class EmptyReadMapping implements ReadMapping {

        private final boolean denovo;

        public EmptyReadMapping(final boolean denovo) {
            this.denovo = denovo;
        }

        public ReadMappingObject getObject() {
            return null;
        }

        public boolean isDeNovo() {
            return denovo;
        }

        public boolean isBasedOnPairedData() {
            return false;
        }

        public int size() {
            return 0;
        }

        public long getReadCount() {
            return 0;
        }

        public ClcObject getObject(int row) {
            IndexOutOfBoundsExceptions.checkIndex(row, 0);
            return null;
        }

        public MatchList getMatchList(int row) {
            IndexOutOfBoundsExceptions.checkIndex(row, 0);
            return null;
        }

        public SymbolSource getMainSequence(int row) {
            IndexOutOfBoundsExceptions.checkIndex(row, 0);
            return null;
        }

        public Chromosome getChromosome(int row) {
            IndexOutOfBoundsExceptions.checkIndex(row, 0);
            return null;
        }
    }

    /**
     * Returns one of the two shared instances, chosen by the flag.
     */
    public static ReadMapping empty(final boolean isDeNovo) {
        return isDeNovo ? EMPTY_DE_NOVO_RESULT : EMPTY_REFERENCE_MAPPING;
    }

    /**
     * A one-row view of row `row` of original. The row is checked once here, and later calls must
     * pass row2 = 0. getObject() gives the row's object only if it is a ReadMappingObject, and the
     * read count comes from that row's match list, or 0 when there is none.
     */
    public static ReadMapping singleton(final ReadMapping original, final int row) {
        IndexOutOfBoundsExceptions.checkIndex(row, original.size());
        return new ReadMapping() {
            public ReadMappingObject getObject() {
                final ClcObject o = original.getObject(row);
                return (o instanceof ReadMappingObject) ? (ReadMappingObject) o : null;
            }

            public boolean isDeNovo() {
                return original.isDeNovo();
            }

            public boolean isBasedOnPairedData() {
                return original.isBasedOnPairedData();
            }

            public int size() {
                return 1;
            }

            public long getReadCount() {
                final MatchList ml = original.getMatchList(row);
                return ml == null ? 0 : ml.getReadCount();
            }

            public ClcObject getObject(int row2) {
                IndexOutOfBoundsExceptions.checkIndex(row2, 1);
                return original.getObject(row);
            }

            public MatchList getMatchList(int row2) {
                IndexOutOfBoundsExceptions.checkIndex(row2, 1);
                return original.getMatchList(row);
            }

            public SymbolSource getMainSequence(int row2) {
                IndexOutOfBoundsExceptions.checkIndex(row2, 1);
                return original.getMainSequence(row);
            }

            public Chromosome getChromosome(int row2) {
                IndexOutOfBoundsExceptions.checkIndex(row2, 1);
                return original.getChromosome(row);
            }
        };
    }


    /**
     * The first element is read only for its de novo flag, and then a second iterator is taken, so
     * the iterable must allow repeated iteration. An empty iterable gives the reference empty
     * mapping.
     */
    public static ReadMapping federated(final Iterable<? extends ReadMapping> mappings) {
        Iterator<? extends ReadMapping> it = mappings.iterator();
        boolean isDeNovo = false;
        if (it.hasNext()) {
            isDeNovo = it.next().isDeNovo();
        } else {
            return EMPTY_REFERENCE_MAPPING;
        }
        
        return federated(mappings.iterator(), isDeNovo);
    }

    public final static String MAPPING_MIX_MESSAGE = "";

    /**
     * Index 0 is used for a row-count mismatch, index 1 for a chromosome-length mismatch (with the
     * row index appended), and index 2 for mixing de novo and reference mappings in federated.
     */
    private final static String[] messages = new String[]{
            "",
            "",
            MAPPING_MIX_MESSAGE
    };

    /**
     * The row count must equal the genome size, and the chromosome length on each row must match
     * the genome's chromosome at the same index. Example: with two rows where only row 1 differs
     * in length, the message is messages[1] followed by "1". Every method except getChromosome
     * delegates to mapping.
     */
    public static ReadMapping withGenome(final ReadMapping mapping, final Genome genome) {
        if (mapping.size() != genome.size()) {
            throw new IllegalArgumentException(messages[0]);
        }
        for (int i = 0; i < mapping.size(); i++) {
            if (mapping.getChromosome(i).getLength() != genome.chromosome(i).getLength()) {
                throw new IllegalArgumentException(messages[1] + i);
            }
        }
        return new ReadMapping() {
            public boolean isDeNovo() {
                return mapping.isDeNovo();
            }

            public boolean isBasedOnPairedData() {
                return mapping.isBasedOnPairedData();
            }

            public long getReadCount() {
                return mapping.getReadCount();
            }

            public ReadMappingObject getObject() {
                return mapping.getObject();
            }

            public int size() {
                return mapping.size();
            }

            public ClcObject getObject(final int row) {
                return mapping.getObject(row);
            }

            public MatchList getMatchList(final int row) {
                return mapping.getMatchList(row);
            }

            public SymbolSource getMainSequence(final int row) {
                return mapping.getMainSequence(row);
            }

            public Chromosome getChromosome(final int row) {
                // Chromosomes come from the genome, not from the mapping, and the checks above
                // ensure their lengths agree with the mapping's own chromosomes.
                return genome.chromosome(row);
            }
        };
    }
}
