/*
 * Works out how each DNA allele at a variant site [start, end) changes the coding features it
 * overlaps. It reports changes in two forms: transcript-relative exon/intron coordinates as
 * DnaChange records, and protein-level substitutions, insertions, deletions or frame shifts as
 * AminoAcidChange records. Each public entry point creates a result list and hands it to a
 * per-allele collector. That collector strips gap symbols from the allele, walks the intersecting
 * features and adds one record per feature. Minus-strand features are handled by
 * reverse-complementing symbols and counting offsets from the last interval. Both paths rely on
 * getCodonAndAminoOffset and mapRegion to locate codons and list positions.
 */
package com.zalvevio.api.clc.algorithms.variation;

import com.zalvevio.api.base.math.misc.CircularRange;
import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.translation.Translator;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.primitive.bytes.ByteCollections;
import com.zalvevio.api.base.util.primitive.bytes.ByteList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceImplTool;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Static utility with a private constructor; all state is the constant alphabets, type sets and
 * label mappers below, which the static initializers set up before any method runs.
 */
public final class PolymorphismTools {

    /**
     * DNA is used to resolve synonym symbols and to reverse-complement nucleotide arrays; PROTEIN
     * only supplies a fallback amino acid when no following codon exists.
     */
    private static final Alphabet DNA = AlphabetTools.getDnaAlphabet();
    private static final Alphabet PROTEIN = AlphabetTools.getProteinAlphabet();
    /**
     * Labels DnaChange records; assigned in the static block at the end of the class.
     */
    private static final Mapper<Feature, String> TRANSCRIPT_ID_MAPPER;
    /**
     * Labels AminoAcidChange records; assigned in the static block at the end of the class.
     */
    private static final Mapper<Feature, String> PROTEIN_ID_MAPPER;
    /**
     * Wrapped as unmodifiable so callers cannot alter the shared set.
     */
    public static final Set<String> GENE_TYPES = Collections.unmodifiableSet(CreateSet.of(FeatureTypes.GENE));
    /**
     * Feature types queried by the Sequence-based overloads when they pick which annotations a
     * variant is tested against.
     */
    public static final Set<String> CODING_TYPES = Collections.unmodifiableSet(CreateSet.of(FeatureTypes.CDS, FeatureTypes.ORF));

    private PolymorphismTools() {
    }

    /**
     * Tests every allele against the CDS/ORF features that the sequence reports between start and
     * end. The list comes back empty when no allele changes anything.
     */
    public static List<DnaChange> getDnaChanges(Sequence sequence, int start, int end, byte[][] alleles) {
        List<DnaChange> details = new ArrayList<DnaChange>();
        collectDnaChanges(sequence, start, end, alleles, details);
        return details;
    }

    /**
     * Same as the Sequence overload, but with caller-chosen annotations. The iterable is walked
     * once per allele, so it must be able to produce a fresh iterator each time.
     */
    public static List<DnaChange> getDnaChanges(SymbolSource sequence, int start, int end,
                                                final Iterable<Feature> annotations, byte[][] alleles) {
        List<DnaChange> details = new ArrayList<DnaChange>();
        collectDnaChanges(sequence, start, end, annotations, alleles, details);
        return details;
    }

    private static void collectDnaChanges(final Sequence sequence, final int start, final int end, byte[][] alleles,
                                          List<DnaChange> details) {
        // A new feature iterator is created on every iterator() call, because the per-allele loop
        // walks the annotations once per allele and a single iterator would be spent after the
        // first allele.
        collectDnaChanges(sequence, start, end, new Iterable<Feature>() {

            @Override
            public Iterator<Feature> iterator() {
                return sequence.getFeatureIterator(CODING_TYPES, start, end);
            }
        }, alleles, details);
    }

    private static void collectDnaChanges(SymbolSource sequence, int start, int end, Iterable<Feature> annotations,
                                          byte[][] alleles, List<DnaChange> details) {
        // Only entries appended by this call are inspected, so whatever the caller already put in
        // details is kept.
        int oldSize = details.size();
        for (byte[] allele : alleles) {
            collectDnaChanges(sequence, start, end, annotations, allele, details);
        }
        // subList is a live view, so clearing it removes just this call's records from details. A
        // site where no allele yields a real change therefore contributes nothing.
        List<DnaChange> alleleChanges = details.subList(oldSize, details.size());
        if (!DnaChange.hasChange(alleleChanges)) {
            alleleChanges.clear();
        }
    }

    private static void collectDnaChanges(SymbolSource sequence, int start, int end, Iterable<Feature> annotations,
                                          byte[] alleleSymbols, List<DnaChange> details) {
        // A byte of -1 marks a gap in the allele. Gaps are counted and then dropped, so an allele
        // {A, -1, C} is compared as {A, C}, and an all-gap allele becomes empty, i.e. a deletion.
        byte gapSymbol = (byte) -1;
        int gapCount = ArrayTools.countOccurrences(alleleSymbols, gapSymbol);
        byte[] trimmedAlleleSymbols = getTrimmedVariant(alleleSymbols, gapCount);
        for (Feature anno : annotations) {
            // Ignore annotations with an empty region.
            Region annoRegion = anno.getRegion();
            if (annoRegion.getSize() == 0) {
                continue;
            }
            // The bounding interval spans from the first interval's start to the last interval's
            // end, introns included, so a change lying in an intron still intersects and gets
            // intron-relative coordinates.
            Interval intervalBoundaries = annoRegion.getBoundingInterval();
            // start == end means an insertion between positions start-1 and start.
            if (start == end) {
                // Insertions exactly at the annotation boundaries are skipped
                if (start == intervalBoundaries.getFirstPos().getMin()) {
                    continue;
                }
                if (end == intervalBoundaries.getLastPos().getMax()) {
                    continue;
                }
            }

            // The change is clipped to the feature's bounding span, so a change overhanging the
            // feature is reported only for the overlapping part; null means no overlap.
            Region featIntersectingChange = new Region(start, end).getIntersection(new Region(intervalBoundaries));
            if (featIntersectingChange == null) {
                continue;
            }
            // Each feature gets its own copy because reverseComplement works in place and the
            // trimmed allele is shared by all features.
            byte[] alleleLocalSymbols = trimmedAlleleSymbols.clone();
            int firstPos = featIntersectingChange.getFirstPos().getMin();
            int lastPos = featIntersectingChange.getLastPos().getMax();
            String label = TRANSCRIPT_ID_MAPPER.getMappingOf(anno);
            boolean rc = annoRegion.getStrand() == Region.Strand.MINUS;
            // For an insertion, the two flanking bases are located, and n1 is the one that comes
            // first in transcript order. On the minus strand that is firstPos (the higher
            // position), and the inserted symbols are reverse-complemented to match.
            if (start == end) {
                if (rc) {
                    DoubleInt n1 = getExonIntronPosition(firstPos, annoRegion);
                    DoubleInt n2 = getExonIntronPosition(firstPos - 1, annoRegion);
                    AlphabetTools.reverseComplement(alleleLocalSymbols, DNA);
                    details.add(DnaChange.createIntronInsertion(label, n1.n1, n1.n2, n2.n1, n2.n2, alleleLocalSymbols));
                } else {
                    DoubleInt n1 = getExonIntronPosition(firstPos - 1, annoRegion);
                    DoubleInt n2 = getExonIntronPosition(firstPos, annoRegion);
                    details.add(DnaChange.createIntronInsertion(label, n1.n1, n1.n2, n2.n1, n2.n2, alleleLocalSymbols));
                }
                continue;
            }
            // Reference bases under the clipped change, in plus-strand order, with synonyms
            // resolved so they compare symbol for symbol.
            byte[] residues = BasicSequenceImplTool.getSymbols(sequence, featIntersectingChange);
            DNA.resolveSynonyms(residues);
            DoubleInt n1;
            DoubleInt n2;
            // On the minus strand the transcript reads from high to low positions, so n1 comes
            // from the last clipped base and n2 from the first.
            if (rc) {
                n1 = getExonIntronPosition(lastPos - 1, annoRegion);
                n2 = getExonIntronPosition(firstPos, annoRegion);
                AlphabetTools.reverseComplement(residues, DNA);
            } else {
                n1 = getExonIntronPosition(firstPos, annoRegion);
                n2 = getExonIntronPosition(lastPos - 1, annoRegion);
            }
            // An empty allele after gap removal means pure deletion of the clipped reference
            // bases.
            if (alleleLocalSymbols.length == 0) {
                details.add(DnaChange.createIntronDeletion(label, n1.n1, n1.n2, n2.n1, n2.n2, residues));
                continue;
            }
            // Keeps only the allele symbols that fall on clipped positions, i.e. allele[p -
            // start]. Example: start=10, end=13, allele GTCA, clipped to [10,13) gives G,T,C; at
            // p=12, p+1 == end, so A is appended too. Clipped to [11,13), the result is T,C,A.
            int[] mapping = mapRegion(featIntersectingChange);
            ByteList revisedAllele = ByteCollections.mutableListOf();
            for (int p : mapping) {
                if (p >= end) {
                    continue;
                }
                // A shorter allele than the reference span leaves trailing positions without a
                // symbol; they are dropped, which makes the change a partial deletion.
                if (p - start >= alleleLocalSymbols.length) {
                    continue;
                }
                revisedAllele.add(alleleLocalSymbols[p - start]);
                // The last replaced position also takes any remaining inserted symbols
                if (p + 1 == end) {
                    for (int i = end - start; i < alleleLocalSymbols.length; ++i) {
                        revisedAllele.add(alleleLocalSymbols[i]);
                    }
                }
            }
            byte[] newAlleleSymbols = (byte[]) revisedAllele.toArray();
            // The revised allele is built in plus-strand order and flipped to match residues,
            // which were reverse-complemented above.
            if (rc) {
                AlphabetTools.reverseComplement(newAlleleSymbols, DNA);
            }
            details.add(DnaChange.createIntronIndel(label, n1.n1, n1.n2, n2.n1, n2.n2, residues, newAlleleSymbols));
        }
    }

    /**
     * Returns a pair (n1, n2): n1 is a 0-based transcript offset into the exons and n2 is the
     * distance into the nearest intron (0 inside an exon). Returns null outside the feature's
     * bounding span. Each exon is scored with the cumulative length of the exons before it in
     * transcript order. The candidate with the smallest |n2| wins, which is the containing exon
     * when there is one.
     */
    static DoubleInt getExonIntronPosition(int position, Region exonRegion) {
        if (!exonRegion.getBoundingInterval().isInInterval(position, false)) {
            return null;
        }
        List<DoubleInt> candidates = new ArrayList<DoubleInt>();
        int offset = 0;
        if (exonRegion.getStrand() == Region.Strand.MINUS) {
            // Minus-strand transcripts start at the highest interval, so offsets are accumulated
            // from the last interval downward.
            for (int i = exonRegion.numIntervals() - 1; 0 <= i; --i) {
                Interval exon = exonRegion.getIntervalAt(i);
                candidates.add(getExonIntronPosition(position, exon, offset));
                offset += exon.getMaxLength();
            }
        } else {
            for (Interval exon : exonRegion) {
                candidates.add(getExonIntronPosition(position, exon, offset));
                offset += exon.getMaxLength();
            }
        }
        DoubleInt best = Collections.min(candidates, new Comparator<DoubleInt>() {

            @Override
            public int compare(DoubleInt a, DoubleInt b) {
                return Math.abs(a.n2) - Math.abs(b.n2);
            }
        });
        return best;
    }

    /**
     * Scores one exon. Inside it, n2 is 0. Upstream of it in transcript order, n1 is the exon's
     * first offset and n2 is negative. Downstream, n1 is its last offset and n2 is positive.
     * Plus-strand example for exon [100,110) with offset 0: 105 gives (5,0), 98 gives (0,-2), 112
     * gives (9,3).
     */
    static DoubleInt getExonIntronPosition(int position, Interval exon, int offset) {
        int exonStart = 0;
        int exonEnd = 0;
        // On a minus-strand exon, offsets count down from exonEnd. For [100,110) with offset 0:
        // 105 gives (4,0), 98 lies downstream and gives (9,2), 112 lies upstream and gives (0,-3).
        if (exon.getStrand() == Region.Strand.MINUS) {
            exonStart = exon.getFirstPos().getMin();
            exonEnd = exon.getLastPos().getMax() - 1;
            if (position < exonStart) {
                return new DoubleInt(exonEnd - exonStart + offset, exonStart - position);
            }
            if (exonEnd < position) {
                return new DoubleInt(offset, exonEnd - position);
            }
            return new DoubleInt(exonEnd - position + offset, 0);
        }
        exonStart = exon.getFirstPos().getMin();
        exonEnd = exon.getLastPos().getMax() - 1;
        if (position < exonStart) {
            return new DoubleInt(offset, position - exonStart);
        }
        if (exonEnd < position) {
            return new DoubleInt(exonEnd - exonStart + offset, position - exonEnd);
        }
        return new DoubleInt(position - exonStart + offset, 0);
    }

    /**
     * Protein-level counterpart of getDnaChanges, translating codons with the given Translator
     * over the sequence's CDS/ORF features.
     */
    public static List<AminoAcidChange> getAminoChanges(Sequence finalSequence, int start, int end,
                                                        byte[][] alleles, Translator aminoCode) {
        List<AminoAcidChange> details = new ArrayList<AminoAcidChange>();
        collectAminoChanges(finalSequence, start, end, alleles, aminoCode, details);
        return details;
    }

    /**
     * Caller-supplied annotations must be re-iterable, since they are walked once per allele.
     */
    public static List<AminoAcidChange> getAminoChanges(SymbolSource finalSequence, int start, int end,
                                                        final Iterable<Feature> annotations, byte[][] alleles, Translator aminoCode) {
        List<AminoAcidChange> details = new ArrayList<AminoAcidChange>();
        collectAminoChanges(finalSequence, start, end, annotations, alleles, aminoCode, details);
        return details;
    }

    private static void collectAminoChanges(final Sequence finalSequence, final int start, final int end,
                                            byte[][] alleles, Translator aminoCode, List<AminoAcidChange> details) {
        // Fresh iterator per call, as the allele loop walks the annotations once for each allele.
        collectAminoChanges(finalSequence, start, end, new Iterable<Feature>() {

            @Override
            public Iterator<Feature> iterator() {
                return finalSequence.getFeatureIterator(CODING_TYPES, start, end);
            }
        }, alleles, aminoCode, details);
    }

    public static void collectAminoChanges(SymbolSource finalSequence, int start, int end,
                                           Iterable<Feature> annotations, byte[][] alleles, Translator aminoCode,
                                           List<AminoAcidChange> details) {
        // Records appended by this call are dropped as a group when AminoAcidChange.hasChange
        // finds none of them to be a change; earlier entries in details are untouched.
        int oldSize = details.size();
        for (byte[] allele : alleles) {
            collectAminoChanges(finalSequence, start, end, annotations, allele, aminoCode, details);
        }
        List<AminoAcidChange> alleleChanges = details.subList(oldSize, details.size());
        if (!AminoAcidChange.hasChange(alleleChanges)) {
            alleleChanges.clear();
        }
    }

    /**
     * Classifies one allele per intersecting feature as no change, frame shift, insertion,
     * deletion or indel. Codons are always read in plus-strand order and reverse-complemented for
     * minus-strand features. Amino offsets come from getCodonAndAminoOffset.
     */
    public static void collectAminoChanges(SymbolSource sequence, int start, int end,
                                           Iterable<Feature> annotations, byte[] alleleSymbols, Translator aminoCode,
                                           List<AminoAcidChange> details) {
        byte gapSymbol = (byte) -1;
        int gapCount = ArrayTools.countOccurrences(alleleSymbols, gapSymbol);
        byte[] trimmedAlleleSymbols = getTrimmedVariant(alleleSymbols, gapCount);

        // The allele is translated with the sequence's own alphabet, so allele bytes must use the
        // same symbol encoding as the sequence.
        final Alphabet alleleAlphabet = sequence.getAlphabet();

        for (Feature anno : annotations) {
            String label = PROTEIN_ID_MAPPER.getMappingOf(anno);
            final Region annoRegion = anno.getRegion();
            if (!annoRegion.isIntersecting(start, end)) {
                continue;
            }
            // The reference bases in [start, end) are compared with the trimmed allele. For an
            // insertion that reference is empty, so only an empty allele counts as no change.
            boolean noChange = Arrays.equals(getResidues(sequence, start, end), trimmedAlleleSymbols);
            if (noChange) {
                details.add(AminoAcidChange.createNoChange(label));
                continue;
            }
            boolean rc = annoRegion.getStrand() == Region.Strand.MINUS;

            if (start == end) {
                // Insertion event
                Pair<Region, Integer> deletedCodonAndAminoOffset = null;
                // Codon of the first base after the insertion point in transcript order: start on
                // the plus strand, start-1 on the minus strand. null means that base is not in a
                // complete codon of the feature, so the feature is skipped.
                deletedCodonAndAminoOffset = getCodonAndAminoOffset(annoRegion, rc ? (start - 1) : start);
                if (deletedCodonAndAminoOffset == null) {
                    continue;
                }
                int aminoOffset = deletedCodonAndAminoOffset.right();
                // Only the inserted length matters: 4 inserted bases is a frame shift, 3 or 6 is
                // not. The shift is reported at the following codon's amino acid.
                if (PolymorphismTools.isFrameShift(annoRegion, start, trimmedAlleleSymbols.length)) {
                    byte frameShiftAminoAcid = PolymorphismTools.getAminoAcid(sequence, deletedCodonAndAminoOffset.left(), aminoCode);
                    details.add(AminoAcidChange.createFrameShift(label, aminoOffset, frameShiftAminoAcid));
                    continue;
                }

                // Base just before the insertion point in transcript order, used to see whether
                // the insertion falls between two codons.
                int position = rc ? start : (start - 1);
                Pair<Region, Integer> beforeDeleteCodonAndAminoOffset = PolymorphismTools.getCodonAndAminoOffset(annoRegion, position);
                int varFirstPos = beforeDeleteCodonAndAminoOffset.right();
                Region beforeDeleteCodon = beforeDeleteCodonAndAminoOffset.left();
                // The insertion sits on a codon boundary when start touches the edge of the
                // preceding codon: its end on the plus strand, or its start on the minus strand.
                boolean insertion = rc ? (start == beforeDeleteCodon.getFirstPos().getMin())
                                       : (start == beforeDeleteCodon.getLastPos().getMax());
                if (insertion) {
                    Region afterDeleteCodon = getNextCodon(annoRegion, beforeDeleteCodon);
                    byte plusStrandBefore = PolymorphismTools.getAminoAcid(sequence, beforeDeleteCodon, aminoCode);
                    // Without a following codon the most ambiguous amino acid is used
                    byte plusStrandAfter = (afterDeleteCodon == null) ? PROTEIN.getMostAmbiguousSymbolIndex() : PolymorphismTools.getAminoAcid(sequence, afterDeleteCodon, aminoCode);
                    byte[] alleleResidues = PolymorphismTools.getAminoAcids(trimmedAlleleSymbols,
                                                                            alleleAlphabet, rc, aminoCode);
                    details.add(AminoAcidChange.createInsertion(label, varFirstPos, plusStrandBefore, plusStrandAfter, alleleResidues));
                } else {
                    // Insertion inside a codon
                    int[] positions = PolymorphismTools.mapRegion(beforeDeleteCodon);
                    int pos = ArrayTools.indexOf(positions, start);
                    byte aaBefore = PolymorphismTools.getAminoAcid(sequence, beforeDeleteCodon, aminoCode);
                    byte[] symbols = new byte[3 + trimmedAlleleSymbols.length];
                    // Reading an iterator over [p, p+1) fetches the single reference symbol at p.
                    symbols[0] = sequence.getSymbolIterator(positions[0], positions[0] + 1).next();
                    System.arraycopy(trimmedAlleleSymbols, 0, symbols, pos, trimmedAlleleSymbols.length);
                    symbols[pos != 1 ? 1 : symbols.length - 2] = sequence.getSymbolIterator(positions[1], positions[1] + 1).next();
                    symbols[symbols.length - 1] = sequence.getSymbolIterator(positions[2], positions[2] + 1).next();
                    byte[] residuesAfter = PolymorphismTools.getAminoAcids(symbols, alleleAlphabet, rc, aminoCode);
                    details.add(AminoAcidChange.createIndel(label, varFirstPos, new byte[]{aaBefore}, residuesAfter));
                }
                continue;
            }

            // Unlike the DNA path, the change is clipped to the feature's exons, so intron bases
            // of the change are ignored here.
            Region refVariantIntersection = new Region(start, end).getIntersection(annoRegion);

            int firstPos = refVariantIntersection.getFirstPos().getMin();
            int lastPos = refVariantIntersection.getLastPos().getMax();
            // First codon touched in transcript order, which is the last base on the minus strand;
            // its amino index becomes the reported position.
            Pair<Region, Integer> varFirstCodonAndAminoOffset = PolymorphismTools.getCodonAndAminoOffset(annoRegion, rc ? (lastPos - 1) : firstPos);
            if (varFirstCodonAndAminoOffset == null) {
                continue;
            }
            Region varFirstCodon = varFirstCodonAndAminoOffset.left();
            int varFirstPos = varFirstCodonAndAminoOffset.right();
            if (trimmedAlleleSymbols.length == 0) {
                // Deletion event
                if (PolymorphismTools.isFrameShift(annoRegion, firstPos, refVariantIntersection.getSize())) {
                    byte aminoAcid = PolymorphismTools.getAminoAcid(sequence, varFirstCodon, aminoCode);
                    details.add(AminoAcidChange.createFrameShift(label, varFirstPos, aminoAcid));
                    continue;
                }
                // When the codon-aligned extension equals the deleted span, the deletion removes
                // whole codons and the deleted bases translate directly into the lost residues.
                Region codonRegion = getCodonAlignedExtension(annoRegion, refVariantIntersection);
                Region overlapCDS = codonRegion;
                if (overlapCDS.getSize() == refVariantIntersection.getSize()) {
                    byte[] residues = PolymorphismTools.getAminoAcids(BasicSequenceImplTool.getSymbols(sequence, refVariantIntersection),
                                                                      alleleAlphabet, rc, aminoCode);
                    details.add(AminoAcidChange.createDeletion(label, varFirstPos, residues));
                    continue;
                }
                // The deletion is in frame but crosses codon boundaries, so the extended reference
                // codons are translated to give the residues before the change.
                int[] positions = PolymorphismTools.mapRegion(overlapCDS);
                byte[] residues = PolymorphismTools.getAminoAcids(BasicSequenceImplTool.getSymbols(sequence,
                                                                                                   codonRegion.getRegionOnStrand(Region.Strand.PLUS)), alleleAlphabet, rc, aminoCode);
                if (residues.length == 1) {
                    details.add(AminoAcidChange.createDeletion(label, varFirstPos, residues));
                    continue;
                }
                // Builds the one codon left after the deletion from the extension's first base,
                // one middle base and its last base. Example on the plus strand with extension
                // 30..35: deleting [31,34) keeps 30,34,35, and deleting [32,35) keeps 30,31,35.
                byte[] symbols = new byte[3];
                symbols[0] = sequence.getSymbolIterator(positions[0], positions[0] + 1).next();
                int refRemainderStart = refVariantIntersection.getFirstPos().getMin();
                if (refRemainderStart == positions[1]) {
                    refRemainderStart = positions[positions.length - 2];
                } else {
                    refRemainderStart = positions[1];
                }
                symbols[1] = sequence.getSymbolIterator(refRemainderStart, refRemainderStart + 1).next();
                symbols[2] = sequence.getSymbolIterator(positions[positions.length - 1], positions[positions.length - 1] + 1).next();
                byte[] codonAlleleResidues = PolymorphismTools.getAminoAcids(symbols, alleleAlphabet, rc, aminoCode);
                details.add(AminoAcidChange.createIndel(label, varFirstPos, residues, codonAlleleResidues));
                continue;
            }

            // Replacement event: splice the allele into the codon-aligned reference
            Region codonAlignedRegion = getCodonAlignedExtension(annoRegion, refVariantIntersection);
            int[] codonPositions = PolymorphismTools.mapRegion(codonAlignedRegion);
            byte[] refSymbols = BasicSequenceImplTool.getSymbols(sequence,
                                                                 codonAlignedRegion.getRegionOnStrand(Region.Strand.PLUS));
            byte[] refResidues = PolymorphismTools.getAminoAcids(refSymbols, alleleAlphabet, rc, aminoCode);
            ByteList revisedSymbols = ByteCollections.mutableListOf();
            for (int j = 0; j < codonPositions.length; ++j) {
                int p = codonPositions[j];
                // Positions outside the variant keep their reference base; refSymbols is indexed
                // by j because it lists the same positions in the same order.
                if (p < start || end <= p) {
                    revisedSymbols.add(refSymbols[j]);
                } else if (p - start < trimmedAlleleSymbols.length) {
                    revisedSymbols.add(trimmedAlleleSymbols[p - start]);
                    // The last replaced position also takes any remaining inserted symbols
                    if (p + 1 == end) {
                        for (int k = end - start; k < trimmedAlleleSymbols.length; ++k) {
                            revisedSymbols.add(trimmedAlleleSymbols[k]);
                        }
                    }
                }
            }
            // Only a multiple of 3 bases can be translated codon for codon; any other length is
            // treated as a frame shift.
            if (revisedSymbols.size() % 3 == 0) {
                details.add(AminoAcidChange.createIndel(label, varFirstPos, refResidues,
                                                        PolymorphismTools.getAminoAcids((byte[]) revisedSymbols.toArray(), alleleAlphabet, rc, aminoCode)));
            } else {
                details.add(AminoAcidChange.createFrameShift(label, varFirstPos, refResidues[0]));
            }
        }
    }

    /**
     * Returns a fresh array, so later in-place reverse complements never touch the caller's
     * allele. Gaps are removed by copying only non-negative symbols, in order, and synonyms are
     * resolved in both branches.
     */
    private static byte[] getTrimmedVariant(byte[] alleleSymbols, int gapCount) {
        byte[] symbols;
        if (gapCount == 0) {
            symbols = (byte[]) alleleSymbols.clone();
            DNA.resolveSynonyms(symbols);
            return symbols;
        }
        symbols = new byte[alleleSymbols.length - gapCount];
        int j = 0;
        for (byte b : alleleSymbols) {
            if (!(0 <= b)) continue;
            symbols[j++] = b;
        }
        DNA.resolveSynonyms(symbols);
        return symbols;
    }

    /**
     * Reads end-start raw symbols through a bulk iterator positioned at start; an insertion (start
     * == end) yields an empty array.
     */
    private static byte[] getResidues(SymbolSource sequence, int start, int end) {
        byte[] ret = new byte[end - start];
        BulkByteIterator iterator = sequence.getResidueIterator();
        iterator.moveTo(start);
        iterator.fill(ret, 0, end - start);
        return ret;
    }

    /**
     * Decided by length alone: 0 or 6 is in frame, 4 is a frame shift.
     */
    private static boolean isFrameShift(Region region, int start, int length) {
        boolean frameShift = length % 3 != 0;
        return frameShift;
    }

    /**
     * Widens the limiting region to whole codons by joining it with the codons holding its first
     * and last bases in transcript order, then orders and merges the result on the feature's
     * strand. Example on the plus strand with codons [30,33) and [33,36): limiting [31,34) becomes
     * [30,36).
     */
    private static Region getCodonAlignedExtension(Region fullRegion, Region limitingRegion) {
        Pair<Region, Integer> firstCodonAndAminoOffset = null;
        Pair<Region, Integer> lastCodonAndAminoOffset = null;
        int minPos = limitingRegion.getFirstPos().getMin();
        int maxPos = limitingRegion.getLastPos().getMax();

        if (fullRegion.getStrand() == Region.Strand.MINUS) {
            firstCodonAndAminoOffset = getCodonAndAminoOffset(fullRegion, maxPos - 1);
            lastCodonAndAminoOffset = getCodonAndAminoOffset(fullRegion, minPos);
        } else {
            firstCodonAndAminoOffset = getCodonAndAminoOffset(fullRegion, minPos);
            lastCodonAndAminoOffset = getCodonAndAminoOffset(fullRegion, maxPos - 1);
        }
        Region overlapCDS = limitingRegion.getUnion(firstCodonAndAminoOffset.left());
        if (lastCodonAndAminoOffset != null) {
            overlapCDS = overlapCDS.getUnion(lastCodonAndAminoOffset.left());
        }
        overlapCDS = RegionTools.getOrderedRegionWithoutOverlaps(overlapCDS).getRegionOnStrand(fullRegion.getStrand());
        return overlapCDS;
    }

    /**
     * Translates one codon region: the bases are read in plus-strand order, reverse-complemented
     * for a minus-strand region, and the first translated residue is returned.
     */
    private static byte getAminoAcid(SymbolSource source, Region region, Translator aminoCode) {
        Alphabet alphabet = source.getAlphabet();
        byte[] codonSymbols = BasicSequenceImplTool.getSymbols(source, region.getRegionOnStrand(Region.Strand.PLUS));
        alphabet.resolveSynonyms(codonSymbols);
        if (region.getStrand() == Region.Strand.MINUS) {
            AlphabetTools.reverseComplement(codonSymbols, alphabet);
        }
        return aminoCode.translate(codonSymbols)[0];
    }

    /**
     * Splits symbols into length/3 codons, so trailing extra bases are ignored (7 symbols give 2
     * residues). The input is cloned before synonyms are resolved and reverse-complemented.
     * Reverse complementing the whole array first makes codons read in transcript order.
     */
    private static byte[] getAminoAcids(byte[] symbols, Alphabet alphabet, boolean reverseComplement, Translator aminoCode) {
        byte[] residues = new byte[symbols.length / 3];
        byte[] codon = new byte[3];
        symbols = (byte[]) symbols.clone();
        alphabet.resolveSynonyms(symbols);
        if (reverseComplement) {
            AlphabetTools.reverseComplement(symbols, alphabet);
        }
        for (int i = 0; i < residues.length; ++i) {
            System.arraycopy(symbols, i * 3, codon, 0, codon.length);
            residues[i] = aminoCode.translate(codon)[0];
        }
        return residues;
    }

    /**
     * Finds the codon containing pos and its 0-based amino index from the transcript start. For
     * minus-strand regions the starting phase is 3 - size%3, and the index is mirrored as size/3
     * minus the plus-side index. Example: minus [0,9) at pos 7 gives codon [6,9) with plus index
     * 3, mirrored to 9/3 - 3 = 0.
     */
    public static Pair<Region, Integer> getCodonAndAminoOffset(Region annoRegion, int pos) {
        if (annoRegion.getStrand() == Region.STRAND_MINUS) {
            int mod = (3 - annoRegion.getSize() % 3);
            Pair<Region, Integer> codonAndAminoOffset = getCodonAndAminoOffset(annoRegion, pos, mod);
            if (codonAndAminoOffset == null) {
                return null;
            }
            int offset = annoRegion.getSize() / 3 - codonAndAminoOffset.right();
            return Pair.of(codonAndAminoOffset.left().getRegionOnStrand(Region.STRAND_MINUS), offset);
        }
        return getCodonAndAminoOffset(annoRegion, pos, 0);
    }

    /**
     * Returns the codon after codonRegion in transcript order, or null when none can be found. The
     * probe is the base after the codon: its end on the plus strand, or one below its start on the
     * minus strand. A probe in an intron jumps to the nearest base of the next interval.
     */
    public static Region getNextCodon(Region region, Region codonRegion) {
        int pos;
        if (region.getStrand() == Region.Strand.MINUS) {
            pos = codonRegion.getFirstPos().getMin() - 1;
            if (!region.isInRegion(pos, false)) {
                // Step over the gap to the end of the preceding interval
                for (int i = region.numIntervals() - 1; 0 <= i; --i) {
                    Interval other = region.getIntervalAt(i);
                    if (other.getFirstPos().getMin() > pos) continue;
                    pos = other.getLastPos().getMax() - 1;
                    break;
                }
            }
        } else {
            pos = codonRegion.getLastPos().getMax();
            if (!region.isInRegion(pos, false)) {
                // Step over the gap to the start of the following interval
                CHECK:
                for (Interval other : region) {
                    // Takes the start of the first interval that ends after the probe position.
                    if (pos >= other.getLastPos().getMax()) continue;
                    pos = other.getFirstPos().getMin();
                    break CHECK;
                }
            }
        }
        Pair<Region, Integer> codonAndAminoOffset = getCodonAndAminoOffset(region, pos);
        return codonAndAminoOffset == null ? null : codonAndAminoOffset.left();
    }

    /**
     * Walks the intervals in order, adding the length of each one wholly before pos, so offset % 3
     * is the phase of pos within its codon and pos - phase is where the codon starts. Codons may
     * be split across two adjacent intervals. null means pos lies in no interval or its codon
     * cannot be completed.
     */
    private static Pair<Region, Integer> getCodonAndAminoOffset(Region annoRegion, int pos, int offset) {
        for (int i = 0; i < annoRegion.numIntervals(); ++i) {
            Interval interval = annoRegion.getIntervalAt(i);
            int start = interval.getFirstPos().getMin();
            int end = interval.getLastPos().getMax();
            if (end <= pos) {
                offset += end - start;
                continue;
            }
            if (start > pos) continue;
            offset += pos - start;
            if (start <= pos - offset % 3) {
                if (pos - offset % 3 + 3 <= end) {
                    // Example: a single interval [10,40) with pos 14 gives phase 1, codon [13,16)
                    // and amino index 1.
                    return Pair.of(new Region(pos - offset % 3, pos - offset % 3 + 3), offset / 3);
                }
                // Example: intervals [10,14) and [20,30) with pos 13 give phase 0 and codon start
                // 13. Only 1 base fits, so seg1 is [13,14) and seg2 is [20,22), with amino index
                // 1.
                if (i < annoRegion.numIntervals() - 1) {
                    // The codon continues into the next interval
                    SimpleInterval seg1 = new SimpleInterval(pos - offset % 3, end);
                    int codonRemainder = 3 - (end - (pos - offset % 3));
                    Interval nextInterval = annoRegion.getIntervalAt(i + 1);
                    // When the next interval is too short to finish the codon, the loop moves on;
                    // later intervals start after pos, so null is returned.
                    if (codonRemainder > nextInterval.getMaxLength()) {
                        continue;
                    }
                    int nextStart = nextInterval.getFirstPos().getMin();
                    SimpleInterval seg2 = new SimpleInterval(nextStart, nextStart + codonRemainder);
                    return Pair.of(new Region(CreateList.of(seg1, seg2)), offset / 3);
                }
            } else if (pos - offset % 3 + 3 <= end && 0 < i) {
                // The codon starts in the previous interval
                SimpleInterval seg2 = new SimpleInterval(start, pos - offset % 3 + 3);
                int codonRemainder = 3 - (pos - offset % 3 + 3 - start);
                Interval prevInterval = annoRegion.getIntervalAt(i - 1);
                if (codonRemainder <= prevInterval.getMaxLength()) {
                    int prevEnd = prevInterval.getLastPos().getMax();
                    SimpleInterval seg1 = new SimpleInterval(prevEnd - codonRemainder, prevEnd);
                    return Pair.of(new Region(CreateList.of(seg1, seg2)), offset / 3);
                }
            }
        }
        return null;
    }

    /**
     * @return an int array of length annoRegion.getSize() containing the sequence position of the i'th nucleotide of the region
     */
    public static int[] mapRegion(Region annoRegion) {
        // Positions follow the region's interval iteration order with no strand reversal. Example:
        // intervals [10,12) and [20,21) give {10,11,20}, and an empty region gives an empty array.
        int[] positions = new int[annoRegion.getSize()];
        int index = 0;
        for (Interval interval : annoRegion) {
            int start = interval.getFirstPos().getMin();
            int end = interval.getLastPos().getMax();
            for (int i = start; i < end; ++i) {
                positions[index++] = i;
            }
        }
        return positions;
    }

    /**
     * Decodes the XOR-masked annotation keys.
     */
    private static String[] unmask(int[] mask, String... masked) {
        // Each character is XORed with the mask entry at its index modulo the mask length, so the
        // mask repeats over longer strings; results are interned.
        String[] plain = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ mask[k % mask.length]);
            }
            plain[n] = new String(chars).intern();
        }
        return plain;
    }

    static {
        // Uses the first listed annotation key that has a value on the feature, with surrounding
        // quotes removed; if none has a value, the feature's name is used.
        TRANSCRIPT_ID_MAPPER = new Mapper<Feature, String>() {
            // Annotation keys tried in order before falling back to the feature name
            private final List<String> ids = Arrays.asList(unmask(new int[]{85, 106, 32, 112, 77},
                                                                  "", "", "", "", "", ""));

            @Override
            public String getMappingOf(Feature feature) {
                for (String key : ids) {
                    // A key that is absent is expected to give null here, which moves the loop on
                    // to the next key.
                    String value = StringTools.removeQuotes((String) feature.getFirstAnnotation(key));
                    if (value == null) continue;
                    return value;
                }
                return feature.getName();
            }
        };
        // Same lookup as the transcript mapper, with its own key list, used for protein-level
        // labels.
        PROTEIN_ID_MAPPER = new Mapper<Feature, String>() {
            // Annotation keys tried in order before falling back to the feature name
            private final List<String> ids = Arrays.asList(unmask(new int[]{8, 118, 28, 36, 124},
                                                                  "", "", "", ""));

            @Override
            public String getMappingOf(Feature feature) {
                for (String key : ids) {
                    String value = StringTools.removeQuotes((String) feature.getFirstAnnotation(key));
                    if (value == null) continue;
                    return value;
                }
                return feature.getName();
            }
        };
    }

    /**
     * Returns a lazy iterator over features reported for [start, end), dropping source and
     * variation features. A feature is kept when any of its intervals intersects the range built
     * by CircularRange over the sequence length, so one matching interval is enough.
     */
    public static final Iterator<Feature> getOverlappingAnnotations(final Sequence sequence, final int start, final int end) {
        final CircularRange range = CircularRange.fromInterval(start, end, sequence.getLength());
        return IteratorTools.getFilteredIterator(
                sequence.getFeatureIterator(start, end, 0),
                new Filter<Feature>() {
                    @Override
                    public boolean doesInclude(Feature f) {
                        // Source and variation features are excluded by type before any interval
                        // check.
                        if (FeatureTypes.SOURCE.equals(f.getType()) || FeatureTypes.VARIATION.equals(f.getType())) {
                            return false;
                        }
                        for (Interval interval : f.getRegion()) {
                            if (range.intersects(interval.getFirstPos().getMin(), interval.getLastPos().getMax())) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
        );
    }
}
