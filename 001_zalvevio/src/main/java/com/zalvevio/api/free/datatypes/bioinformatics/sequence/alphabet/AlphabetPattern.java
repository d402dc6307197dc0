package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * A pattern of symbols (which may be ambiguous, such as N) to search for in sequences of an
 * alphabet, on the plus strand, the minus strand (as its reverse complement) or both.
 */
public final class AlphabetPattern {

    /**
     * When a symbol of the pattern matches a symbol of the sequence.
     */
    public enum MatchMode {
        /** The pattern symbol stands for every residue the sequence symbol stands for. */
        GTE
    }

    /**
     * The letters as given; only toString reads them.
     */
    private final String text;

    private final Alphabet alphabet;

    private final MatchMode mode;

    private final Region.Strand strand;

    /**
     * Symbol indices of the pattern as read on the plus strand.
     */
    private final byte[] plus;

    /** The reverse complement of the pattern, or null if the minus strand is not searched. */
    private final byte[] minus;

    private AlphabetPattern(String text, Alphabet alphabet, MatchMode mode, Region.Strand strand) {
        this.text = text;
        this.alphabet = alphabet;
        this.mode = mode;
        this.strand = strand;
        this.plus = AlphabetTools.convertToBytes(text, alphabet);
        // Every strand but plus gets a reverse complement, but only when the alphabet has
        // complements. Otherwise minus stays null and no minus-strand match is ever reported.
        if (strand != Region.STRAND_PLUS && alphabet.isComplementable()) {
            minus = plus.clone();
            AlphabetTools.reverseComplement(minus, alphabet);
        } else {
            minus = null;
        }
    }

    /**
     * A pattern of the letters of {@code pattern}, searched for on {@code strand}
     * ({@link Region#STRAND_UNDEFINED} for both strands).
     */
    public static AlphabetPattern compile(String pattern, Alphabet alphabet, MatchMode mode, Region.Strand strand) {
        return new AlphabetPattern(pattern, alphabet, mode, strand);
    }

    public int length() {
        return plus.length;
    }

    /**
     * The strand the pattern is searched for on.
     */
    public Region.Strand strand() {
        return strand;
    }

    /**
     * True if the pattern reads the same on both strands.
     */
    public boolean isPalindromic() {
        if (!alphabet.isComplementable()) {
            return false;
        }
        // Compares synonyms, so two letters that stand for the same symbol count as equal, such as
        // X and N in the nucleotide alphabets. An empty pattern is palindromic.
        byte[] reverse = plus.clone();
        AlphabetTools.reverseComplement(reverse, alphabet);
        for (int i = 0; i < plus.length; i++) {
            if (alphabet.getSynonym(reverse[i]) != alphabet.getSynonym(plus[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * A matcher that finds the pattern in {@code sequence}; with {@code allowWrapping} also across
     * the origin of a circular sequence.
     */
    public AlphabetMatcher matcher(BasicSequence sequence, boolean allowWrapping) {
        return new SequenceAlphabetMatcher(this, sequence.getSymbolIterator(), sequence.getLength(), allowWrapping);
    }

    /**
     * The first index of {@code buffer} from {@code from} on where the pattern matches within
     * {@code to}, with the strand it matches on (plus before minus), or null if it matches nowhere.
     */
    public Pair<Integer, Region.Strand> kmpSearch(byte[] buffer, int from, int to) {
        // to is exclusive: the whole window must fit below it. With a pattern of length 4, from 0
        // and to 10, the last start tried is 6. An empty pattern matches at from whenever from is
        // at most to.
        for (int i = from; i + plus.length <= to; i++) {
            // At the same index plus is tried first, so a palindromic pattern searched on both
            // strands is reported on plus. A both-strand search reports plus, never undefined.
            if (strand != Region.STRAND_MINUS && matchesAt(plus, buffer, i)) {
                return Pair.of(i, strand == Region.STRAND_UNDEFINED ? Region.STRAND_PLUS : strand);
            }
            if (minus != null && matchesAt(minus, buffer, i)) {
                return Pair.of(i, Region.STRAND_MINUS);
            }
        }
        return null;
    }

    private boolean matchesAt(byte[] pattern, byte[] buffer, int at) {
        for (int j = 0; j < pattern.length; j++) {
            // The pattern symbol is the first argument, so an ambiguous letter in the pattern can
            // match a plain residue in the sequence.
            if (!alphabet.gte(pattern[j], buffer[at + j])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return text + " " + mode + " " + strand;
    }

}
