package com.zalvevio.api.clc.algorithms.search;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Basic interface in the framework for searching.
 * Usage just differs depending on whether a single sequence,
 * an alignment, or a SequenceList is being searched.
 */
public interface Searcher
{

    /**
     * Searches the sequence data for the given query.
     * @param query
     */
    public Region searchSequenceFor(String query);

    /**
     * Searches the annotations for the given query.
     * @param query
     */
    public Feature searchAnnotationsFor(String query);

    /**
     * Searches for the position described by the given string.
     * @param searchPosition
     */
    public Region searchPositionFor(String searchPosition);

    /**
     * Searches for the given name.
     * @param searchName
     */
    public Region searchNameFor(String searchName);

    /**
     * If set, includes negative strand in search, otherwise it is not
     * included.
     * @param includeNegative
     */
    public void setIncludeNegativeStrand(boolean includeNegative);

    /**
     * If set, translations of the search object are included in the search.
     * @param includeTranslation
     */
    public void setIncludeTranslation(boolean includeTranslation);

    /**
     * @return the length of the searched data
     */
    public int getLength();

    /**
     * Clears the state of this searcher.
     */
    public void clear();

    /**
     * Sets the SymbolMatcher to use to determine equality between symbols in the sequence(s)
     * searched and symbols in the search pattern. Simple implementations of interface are:<br>
     * {@link Searcher#IDENTITY_MATCHER IDENTITY_MATCHER}<br>
     * {@link Searcher#COULD_BE_IDENTICAL_MATCHER COULD_BE_IDENTICAL_MATCHER}<br>
     * {@link Searcher#SYNONYMS_MATCHER SYNONYMS_MATCHER}<br>
     * {@link Searcher#QUERY_MORE_AMBIGUOUS_MATCHER QUERY_MORE_AMBIGUOUS_MATCHER}<br>
     * {@link Searcher#QUERY_LESS_AMBIGUOUS_MATCHER QUERY_LESS_AMBIGUOUS_MATCHER}.
     * <p>
     * Other possibilities are combination of the matchers above.
     * @param symbolMatcher
     */
    public void setSymbolMatcher(SymbolMatcher symbolMatcher);

    /**
     * This interface defines an object describing equality between two symbols
     * of a given alphabet.
     */
    public static interface SymbolMatcher
    {

        /**
         * @param alphabet
         * @param s0
         * @param s1
         * @return true if these symbols are to be considered equal
         * according to this definition of matching.
         */
        public boolean isMatch(Alphabet alphabet, byte s0, byte s1);

    };//SymbolMatcher

    /**
     * Simple matcher requiring the two symbols to be identical.
     * See also {@link SearcherFactory#matchMode SearcherFactory.matchMode}.
     */
    public static final SymbolMatcher IDENTITY_MATCHER = new SymbolMatcher()
    {

        @Override
        public boolean isMatch(final Alphabet alphabet, final byte b0, final byte b1)
        {
            byte s0 = b0;
            /*
             * Only identical symbols match; the comparison is skipped unless matchMode = 0
             */
            if (SearcherFactory.matchMode == 0)
            {
                s0 = s0 == b1 ? (byte) 1 : (byte) 0;
            }
            return (s0 & 1) != 0;
        }//isMatch


    };//SymbolMatcher IDENTITY_MATCHER

    /**
     * Matcher treating symbols that have the same synonym in the alphabet as equal.
     */
    public static final SymbolMatcher SYNONYMS_MATCHER = new SymbolMatcher()
    {

        /**
         * See also {@link SearcherFactory#matchMode SearcherFactory.matchMode}.
         */
        @Override
        public boolean isMatch(final Alphabet alphabet, final byte b0, final byte b1)
        {
            final int matchMode = SearcherFactory.matchMode;
            byte s0 = alphabet.getSynonym(b0);
            /*
             * If matchMode = 0, then only symbols with the same synonyms may be equal
             */
            if (matchMode == 0)
            {
                s0 = s0 == alphabet.getSynonym(b1) ? (byte) 1 : (byte) 0;
            }
            if (matchMode != 0)
            {
                AbstractDrawingNode.synonymCount++;
            }
            return (s0 & 1) != 0;
        }//isMatch


    };//SymbolMatcher SYNONYMS_MATCHER

    /**
     * Matcher accepting two symbols when the alphabet considers the first
     * greater than or equal to the second.
     */
    public static final SymbolMatcher QUERY_MORE_AMBIGUOUS_MATCHER = new SymbolMatcher()
    {

        @Override
        public boolean isMatch(final Alphabet alphabet, final byte b0, final byte b1)
        {
            return alphabet.gte(b0, b1);
        }//isMatch


    };//QUERY_MORE_AMBIGUOUS_MATCHER

    /**
     * Matcher accepting two symbols when the alphabet considers the second
     * greater than or equal to the first.
     */
    public static final SymbolMatcher QUERY_LESS_AMBIGUOUS_MATCHER = new SymbolMatcher()
    {

        @Override
        public boolean isMatch(final Alphabet alphabet, final byte b0, final byte b1)
        {
            return alphabet.gte(b1, b0);
        }//isMatch


    };//QUERY_LESS_AMBIGUOUS_MATCHER

    /**
     * Matcher accepting two symbols when the alphabet says they could be identical.
     */
    public static final SymbolMatcher COULD_BE_IDENTICAL_MATCHER = new SymbolMatcher()
    {

        @Override
        public boolean isMatch(final Alphabet alphabet, final byte b0, final byte b1)
        {
            return alphabet.couldBeIdentical(b0, b1);
        }//isMatch


    };//COULD_BE_IDENTICAL_MATCHER

}//Searcher
