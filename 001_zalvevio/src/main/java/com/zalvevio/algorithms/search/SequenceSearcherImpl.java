/*
 * Finds residue patterns, annotations, positions and names in one sequence at a time. setSequence
 * installs the sequence and resets two search cursors: lastPattern and nextFrom for residue
 * searches, and lastAnnotationPattern and nextFeature for annotation searches. Asking again with
 * the same pattern ignores the given start and goes on from just past the previous hit, wrapping
 * to the beginning once nothing lies ahead. Residue searches go through findFrom, which keeps the
 * earliest start over the enabled strands and translated frames. Position parsing works without a
 * sequence.
 */
package com.zalvevio.algorithms.search;

import com.zalvevio.api.clc.algorithms.search.Searcher;
import com.zalvevio.api.clc.algorithms.search.SequenceSearcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches one sequence: for a pattern of residues (optionally on the negative strand and in the
 * translations of the three reading frames of each strand), for annotations by name, for a position and
 * for the name of the sequence. Repeated searches for the same pattern give the following hits; after the
 * last hit the search starts over.
 */
public class SequenceSearcherImpl implements SequenceSearcher
{
    /** The standard genetic code, codons in the order TTT, TTC, TTA, TTG, TCT, ... (bases T, C, A, G). */
    private static final String STANDARD_CODE = "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";
    private static final String CODON_BASES = "TCAG";
    /**
     * Accepts one number, or two numbers joined by ".." or "-", with spaces allowed around each
     * part; group 2 is null for a single number.
     */
    private static final Pattern POSITION = Pattern.compile("\\s*(\\d+)\\s*(?:(?:\\.\\.|-)\\s*(\\d+)\\s*)?");

    /**
     * Null until setSequence is called; residue, annotation and name searches then return null and
     * getLength returns 0.
     */
    private BasicSequence sequence;
    private Searcher.SymbolMatcher symbolMatcher = Searcher.IDENTITY_MATCHER;
    private boolean includeNegativeStrand;
    private boolean includeTranslation;

    /**
     * Cursor of the residue search: the last pattern, and the position the next search starts
     * from.
     */
    private String lastPattern;
    private int nextFrom;
    /**
     * Cursor of the annotation search: an index into the start-sorted copy of the features that
     * each call makes.
     */
    private String lastAnnotationPattern;
    private int nextFeature;

    @Override
    public void setSequence(final BasicSequence seq)
    {
        this.sequence = seq;
        // The cursors refer to positions and feature order of the old sequence, so they are reset.
        clear();
    }

    @Override
    public void clear()
    {
        lastPattern = null;
        nextFrom = 0;
        lastAnnotationPattern = null;
        nextFeature = 0;
    }

    @Override
    public int getLength()
    {
        return sequence == null ? 0 : sequence.getLength();
    }

    @Override
    public void setSymbolMatcher(Searcher.SymbolMatcher symbolMatcher)
    {
        this.symbolMatcher = symbolMatcher;
    }

    @Override
    public void setIncludeNegativeStrand(boolean includeNegative)
    {
        this.includeNegativeStrand = includeNegative;
    }

    @Override
    public void setIncludeTranslation(boolean includeTranslation)
    {
        this.includeTranslation = includeTranslation;
    }

    @Override
    public Region searchSequenceFor(final String pattern)
    {
        return searchSequenceFor(pattern, 0);
    }

    /**
     * Finds the next hit of the pattern that starts at or after the start position (or after the previous
     * hit of the same pattern).
     */
    @Override
    public Region searchSequenceFor(final String pattern, final int start)
    {
        if (sequence == null || pattern == null || pattern.length() == 0)
        {
            return null;
        }
        // A new pattern starts at the given start, clamped to 0, while the same pattern keeps its
        // cursor and ignores start. Example: in AAAA the pattern AA gives starts 0, 1 and 2, then
        // wraps to 0.
        if (!pattern.equals(lastPattern))
        {
            lastPattern = pattern;
            nextFrom = Math.max(0, start);
        }
        Region hit = findFrom(pattern, nextFrom);
        // Wraps once to the beginning; when nextFrom is already 0, the first search has covered
        // the whole sequence.
        if (hit == null && nextFrom > 0)
        {
            hit = findFrom(pattern, 0);
        }
        // Moving one past the hit's start lets overlapping hits be found, and a miss resets the
        // cursor to 0.
        nextFrom = hit == null ? 0 : hit.getFirstPos().getMin() + 1;
        return hit;
    }

    /**
     * @return the hit with the smallest start position at or after from, over all searched strands and
     *         frames
     */
    private Region findFrom(final String pattern, final int from)
    {
        final Alphabet alphabet = sequence.getAlphabet();
        final byte[] symbols = sequence.getSymbols();
        Region best = null;
        int bestStart = Integer.MAX_VALUE;

        // Forward strand: the pattern is matched as symbol indices of the sequence's alphabet
        // through symbolMatcher.
        final byte[] query = alphabet.getSymbolIndices(pattern.toUpperCase(Locale.ENGLISH));
        int p = indexOf(alphabet, symbols, query, from);
        // Here p < bestStart always holds, since bestStart is still Integer.MAX_VALUE. Later
        // candidates replace the best only with a strictly smaller start, so on equal starts the
        // earlier candidate wins.
        if (p >= 0 && p < bestStart)
        {
            bestStart = p;
            best = new Region(p, p + query.length);
        }
        if (includeNegativeStrand && alphabet.isComplementable())
        {
            // Reverse complement of the query: a forward site that matches it is a hit of the
            // pattern on the minus strand, reported in forward coordinates with STRAND_MINUS.
            final byte[] reverse = new byte[query.length];
            for (int i = 0; i < query.length; i++)
            {
                reverse[query.length - 1 - i] = alphabet.getComplement(query[i]);
            }
            p = indexOf(alphabet, symbols, reverse, from);
            if (p >= 0 && p < bestStart)
            {
                bestStart = p;
                best = new Region(p, p + reverse.length, Region.STRAND_MINUS);
            }
        }
        if (includeTranslation && alphabet.isComplementable())
        {
            // In translation mode the pattern is read as a peptide of one-letter codes, each
            // residue covering three bases.
            final String peptide = pattern.toUpperCase(Locale.ENGLISH);
            final char[] bases = alphabet.getCharNames(symbols);
            for (int frame = 0; frame < 3; frame++)
            {
                final String protein = translate(new String(bases), frame);
                for (int aa = protein.indexOf(peptide); aa >= 0; aa = protein.indexOf(peptide, aa + 1))
                {
                    // Amino acid aa of a frame starts at base frame + 3*aa; frame 1, aa 2 and a
                    // 2-residue peptide give Region(7, 13).
                    final int startBase = frame + 3 * aa;
                    if (startBase >= from)
                    {
                        if (startBase < bestStart)
                        {
                            bestStart = startBase;
                            best = new Region(startBase, startBase + 3 * peptide.length());
                        }
                        // Hits within a frame come in increasing order, so the first one at or
                        // after from is the earliest of that frame.
                        break;
                    }
                }
            }
            if (includeNegativeStrand)
            {
                final String reverseBases = reverseComplement(bases);
                final int length = bases.length;
                for (int frame = 0; frame < 3; frame++)
                {
                    final String protein = translate(reverseBases, frame);
                    // On the reverse complement, starts fall as aa grows, so every hit is checked.
                    // Position frame + 3*aa counted from the far end maps back to forward
                    // coordinates: 10 bases, frame 0, aa 0 and a 2-residue peptide give Region(4,
                    // 10).
                    for (int aa = 0; (aa = protein.indexOf(peptide, aa)) >= 0; aa++)
                    {
                        final int end = length - (frame + 3 * aa);
                        final int startBase = end - 3 * peptide.length();
                        if (startBase >= from && startBase < bestStart)
                        {
                            bestStart = startBase;
                            best = new Region(startBase, end, Region.STRAND_MINUS);
                        }
                    }
                }
            }
        }
        return best;
    }

    private int indexOf(final Alphabet alphabet, final byte[] symbols, final byte[] query, final int from)
    {
        // When the query is longer than the sequence, last is negative and no position is tried.
        final int last = symbols.length - query.length;
        for (int i = Math.max(0, from); i <= last; i++)
        {
            int j = 0;
            // The sequence symbol is passed before the query symbol, so a matcher that is not
            // symmetric sees them in that order.
            while (j < query.length && symbolMatcher.isMatch(alphabet, symbols[i + j], query[j]))
            {
                j++;
            }
            if (j == query.length)
            {
                return i;
            }
        }
        return -1;
    }

    private static String reverseComplement(final char[] bases)
    {
        final StringBuilder b = new StringBuilder(bases.length);
        for (int i = bases.length - 1; i >= 0; i--)
        {
            // Any symbol other than A, C, G, T or U in either case becomes N, which translate
            // turns into X.
            switch (Character.toUpperCase(bases[i]))
            {
                case 'A': b.append('T'); break;
                case 'C': b.append('G'); break;
                case 'G': b.append('C'); break;
                case 'T': case 'U': b.append('A'); break;
                default: b.append('N'); break;
            }
        }
        return b.toString();
    }

    /**
     * Translates the bases from the frame offset with the standard genetic code; codons with other symbols
     * than A, C, G, T (U) give X.
     */
    static String translate(final String bases, final int frame)
    {
        final StringBuilder protein = new StringBuilder(bases.length() / 3 + 1);
        // Only complete codons are read; one or two trailing bases are dropped.
        for (int i = frame; i + 3 <= bases.length(); i += 3)
        {
            int index = 0;
            for (int k = 0; k < 3; k++)
            {
                char c = Character.toUpperCase(bases.charAt(i + k));
                if (c == 'U')
                {
                    c = 'T';
                }
                final int base = CODON_BASES.indexOf(c);
                if (base < 0)
                {
                    index = -1;
                    break;
                }
                // The codon is read as a base-4 number with digits in CODON_BASES order: ATG gives
                // 2*16 + 0*4 + 3 = 35, its index in STANDARD_CODE.
                index = index * 4 + base;
            }
            protein.append(index < 0 ? 'X' : STANDARD_CODE.charAt(index));
        }
        return protein.toString();
    }

    @Override
    public Feature searchAnnotationsFor(final String pattern)
    {
        return searchAnnotationsFor(pattern, 0);
    }

    /**
     * Finds the next annotation (ordered by start) at or after the start position whose name, type or
     * annotation values contain the pattern, ignoring case.
     */
    @Override
    public Feature searchAnnotationsFor(final String pattern, final int start)
    {
        if (sequence == null || pattern == null || pattern.length() == 0)
        {
            return null;
        }
        // The features are copied and sorted by start on every call, and nextFeature indexes this
        // order; Collections.sort is stable, so features with equal starts keep their given order.
        final List<Feature> features = new ArrayList<Feature>(sequence.getFeatures());
        Collections.sort(features, new Comparator<Feature>()
        {
            @Override
            public int compare(Feature a, Feature b)
            {
                return Integer.compare(a.getRegion().getFirstPos().getMin(), b.getRegion().getFirstPos().getMin());
            }
        });
        // A new pattern moves the cursor to the first feature starting at or after start; the same
        // pattern resumes after the previous hit and ignores start.
        if (!pattern.equals(lastAnnotationPattern))
        {
            lastAnnotationPattern = pattern;
            nextFeature = 0;
            while (nextFeature < features.size() && features.get(nextFeature).getRegion().getFirstPos().getMin() < start)
            {
                nextFeature++;
            }
        }
        final String needle = pattern.toLowerCase(Locale.ENGLISH);
        // Round 0 scans from the cursor to the end and round 1 from the beginning; if neither
        // finds a match, null is returned with the cursor at 0.
        for (int round = 0; round < 2; round++)
        {
            for (int i = nextFeature; i < features.size(); i++)
            {
                if (matches(features.get(i), needle))
                {
                    nextFeature = i + 1;
                    return features.get(i);
                }
            }
            nextFeature = 0;
        }
        return null;
    }

    private static boolean matches(final Feature feature, final String needle)
    {
        if (contains(feature.getName(), needle) || contains(feature.getType(), needle))
        {
            return true;
        }
        for (Iterator<ClcKeyValue> it = feature.getAnnotationIterator(); it.hasNext();)
        {
            // String.valueOf turns a null value into the text "null", which is then compared like
            // any other value.
            if (contains(String.valueOf(it.next().getValue()), needle))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(final String text, final String needle)
    {
        // Only the text is lowercased here; callers pass a needle already lowercased with the same
        // locale.
        return text != null && text.toLowerCase(Locale.ENGLISH).contains(needle);
    }

    /**
     * Parses a position ("12") or a range ("12..40" or "12-40"), counted from 1.
     *
     * @return the region, or null if the text is not a position
     */
    @Override
    public Region searchPositionFor(final String searchPosition)
    {
        if (searchPosition == null)
        {
            return null;
        }
        final Matcher m = POSITION.matcher(searchPosition);
        if (!m.matches())
        {
            return null;
        }
        try
        {
            // Digits beyond the int range make parseInt throw, which gives null below.
            final int first = Integer.parseInt(m.group(1));
            final int last = m.group(2) == null ? first : Integer.parseInt(m.group(2));
            // Reversed ranges are swapped: "40-12" and "12..40" both give Region(11, 40), a
            // 0-based start with the 1-based end.
            final int from = Math.min(first, last);
            final int to = Math.max(first, last);
            // Position 0 is rejected because positions count from 1; the end is not checked
            // against the sequence length.
            if (from < 1)
            {
                return null;
            }
            return new Region(from - 1, to);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * @return the whole sequence if its name contains the text (ignoring case), else null
     */
    @Override
    public Region searchNameFor(final String searchName)
    {
        if (sequence == null || searchName == null)
        {
            return null;
        }
        // A BasicSequence that is not a Sequence has no name here, so its id is searched instead.
        final String name = sequence instanceof Sequence ? ((Sequence) sequence).getName() : sequence.getId();
        return contains(name, searchName.toLowerCase(Locale.ENGLISH)) ? new Region(0, sequence.getLength()) : null;
    }
}
