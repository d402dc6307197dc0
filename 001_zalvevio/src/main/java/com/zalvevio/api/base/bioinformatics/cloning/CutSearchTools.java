package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetMatcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Convenience methods for searching for cut sites in a sequence.
 */
public class CutSearchTools {
    private CutSearchTools() {
    }

    /**
     * Counts the number of cut sites for the given cutter.
     *
     * @param sequence The sequence to cut.
     * @param cutter   The cutter to use.
     * @return The number of cut sites.
     */
    public static int countCutSites(BasicSequence sequence, Cutter cutter) {
        return countCutSites(sequence, !sequence.isLinear(), cutter);
    }

    public static int countCutSites(BasicSequence sequence, boolean allowWrapping, Cutter cutter) {
        AlphabetMatcher matcher = cutter.pattern().matcher(sequence, allowWrapping);
        CutSiteFinder finder = new CutSiteFinder(cutter, sequence.getLength(), allowWrapping, matcher);
        int count = 0;
        while (finder.find()) {
            count++;
        }
        return count;
    }

    /**
     * Collects all cut sites for the given cutter.
     *
     * @param sequence The sequence to cut.
     * @param cutter   The cutter to use.
     * @return All cut sites.
     */
    public static List<CutSite> collectCutSites(BasicSequence sequence, Cutter cutter) {
        return collectCutSites(sequence, !sequence.isLinear(), cutter);
    }

    public static List<CutSite> collectCutSites(BasicSequence sequence, boolean allowWrapping, Cutter cutter) {
        AlphabetMatcher matcher = cutter.pattern().matcher(sequence, allowWrapping);
        CutSiteFinder finder = new CutSiteFinder(cutter, sequence.getLength(), allowWrapping, matcher);
        List<CutSite> cutSites = new ArrayList<CutSite>();
        while (finder.find()) {
            cutSites.add(finder.cutSite());
        }
        return cutSites;
    }

    /**
     * Returns an iterator that iterates through all cut sites for the given cutter.
     *
     * @param sequence The sequence to cut.
     * @param cutter   The cutter to use.
     * @return An iterator over all cut sites.
     */
    public static Iterator<CutSite> iterateCutSites(final BasicSequence sequence, final Cutter cutter) {
        return iterateCutSites(sequence, !sequence.isLinear(), cutter);
    }

    public static Iterator<CutSite> iterateCutSites(final BasicSequence sequence,
                                                    final boolean allowWrapping,
                                                    final Cutter cutter) {
        final AlphabetMatcher matcher = cutter.pattern().matcher(sequence, allowWrapping);
        return new Iterator<CutSite>() {
            private final CutSiteFinder finder = new CutSiteFinder(cutter, sequence.getLength(), allowWrapping, matcher);
            private CutSite next = findNext();

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            public CutSite next() {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                CutSite nextNext = next;
                next = findNext();
                return nextNext;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            private CutSite findNext() {
                return finder.find() ? finder.cutSite() : null;
            }
        };
    }

    /**
     * Gets the unique cut site for the given cutter. If there are zero or two or more sites for the cutter, 'null' is
     * returned.
     *
     * @param sequence The sequence to cut.
     * @param cutter   The cutter to use.
     * @return The unique cut site, or 'null' if no such site exists.
     */
    public static CutSite getUniqueCutSite(BasicSequence sequence, Cutter cutter) {
        return getUniqueCutSite(sequence, !sequence.isLinear(), cutter);
    }

    public static CutSite getUniqueCutSite(BasicSequence sequence, boolean allowWrapping, Cutter cutter) {
        AlphabetMatcher matcher = cutter.pattern().matcher(sequence, allowWrapping);
        CutSiteFinder finder = new CutSiteFinder(cutter, sequence.getLength(), allowWrapping, matcher);
        if (!finder.find()) {
            return null;
        }
        CutSite site = finder.cutSite();
        if (finder.find()) {
            return null;
        }
        return site;
    }

    /**
     * Gets the unique pair of cut sites for the given cutters. That is, there must be exactly one site for each
     * cutter, and the two sites must form a valid {@link CutSitePair}.
     *
     * @param sequence The sequence to cut.
     * @param cutter1  A cutter.
     * @param cutter2  Another cutter.
     * @return The unique pair of cut sites, or 'null' if no such pair exists.
     */
    public static CutSitePair getUniqueCutSitePair(BasicSequence sequence, Cutter cutter1, Cutter cutter2) {
        return getUniqueCutSitePair(sequence, !sequence.isLinear(), cutter1, cutter2);
    }

    public static CutSitePair getUniqueCutSitePair(BasicSequence sequence,
                                                   boolean allowWrapping,
                                                   Cutter cutter1,
                                                   Cutter cutter2) {
        CutSite site1 = getUniqueCutSite(sequence, allowWrapping, cutter1);
        if (site1 == null) {
            return null;
        }
        CutSite site2 = getUniqueCutSite(sequence, allowWrapping, cutter2);
        if (site2 == null) {
            return null;
        }
        if (CutSitePair.isValid(site1, site2, allowWrapping)) {
            return new CutSitePair(site1, site2, allowWrapping);
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Helper class for searching for cut sites
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Holds state during a search for cut sites and the necessary constant data.
     */
    private static class CutSiteFinder {
        private final Cutter cutter;
        private final int sequenceLength;
        private final boolean allowWrapping;
        private final AlphabetMatcher matcher;
        private final boolean suppressPalindromicity;

        private int savedPos;
        private Region.Strand savedStrand;
        private int pos;
        private Region.Strand strand;

        CutSiteFinder(Cutter cutter, int sequenceLength, boolean allowWrapping, AlphabetMatcher matcher) {
            this.cutter = cutter;
            this.sequenceLength = sequenceLength;
            this.allowWrapping = allowWrapping;
            this.suppressPalindromicity = cutter.pattern().isPalindromic() && !cutter.isPalindromic();
            this.matcher = matcher;
        }

        boolean find() {
            if (this.savedStrand != null) {
                this.pos = savedPos;
                this.strand = this.savedStrand;
                this.savedPos = -1;
                this.savedStrand = null;
                return true;
            }
            boolean foundSite = false;
            while (!foundSite && matcher.find()) {
                if (suppressPalindromicity) {
                    if (matcher.strand() == Region.Strand.UNDEFINED) {
                        boolean zeroZero = CutSite.isValid(cutter,
                                matcher.position(),
                                Region.Strand.PLUS,
                                sequenceLength,
                                allowWrapping);
                        if (zeroZero) {
                            this.pos = matcher.position();
                            this.strand = Region.Strand.PLUS;
                            foundSite = true;
                        }
                        boolean oneOne = CutSite.isValid(cutter,
                                matcher.position(),
                                Region.Strand.MINUS,
                                sequenceLength,
                                allowWrapping);
                        if (oneOne) {
                            if (foundSite) {
                                this.savedPos = matcher.position();
                                this.savedStrand = Region.Strand.MINUS;
                            } else {
                                this.pos = matcher.position();
                                this.strand = Region.Strand.MINUS;
                                foundSite = true;
                            }
                        }
                    } else {
                        if (CutSite.isValid(cutter,
                                matcher.position(),
                                matcher.strand(),
                                sequenceLength,
                                allowWrapping)) {
                            this.pos = matcher.position();
                            this.strand = matcher.strand();
                            foundSite = true;
                        }
                    }
                } else {
                    if (CutSite.isValid(cutter,
                            matcher.position(),
                            matcher.strand(),
                            sequenceLength,
                            allowWrapping)) {
                        this.pos = matcher.position();
                        this.strand = matcher.strand();
                        foundSite = true;
                    }
                }
            }
            return foundSite;
        }

        CutSite cutSite() {
            return new CutSite(this.cutter, this.pos, this.strand, sequenceLength, allowWrapping);
        }
    }
}
