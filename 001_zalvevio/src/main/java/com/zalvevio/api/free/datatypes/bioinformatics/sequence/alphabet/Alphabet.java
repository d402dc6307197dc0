package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.AmbiguousSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SynonymousSymbol;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The symbols a sequence is written in. Sequences store the index of each symbol as a byte.
 * The symbols are ordered: first the residues (indices below {@link #size()}), then the
 * ambiguous symbols that stand for several residues (below {@link #sizeWithAmbiguous()}),
 * then the other symbols: the gap and the synonyms of other symbols (below {@link #sizeFull()}).
 * Letters are looked up without regard to case.
 */
public final class Alphabet {

    private final String type;

    private final Symbol[] symbols;

    private final int size;

    private final int sizeWithAmbiguous;

    /**
     * Covers the ASCII range; a character from 128 up has no symbol.
     */
    private final byte[] charToIndex = new byte[128];

    private final byte[] synonym;

    private final byte[] complement;

    /** For each symbol the residues it can stand for, one bit per residue (the gap has a bit of its own). */
    private final long[] residueMask;

    private final byte mostAmbiguous;

    private final Map<String, Object> annotations = new HashMap<String, Object>();

    /**
     * @param type the type of the alphabet, one of the types of {@link AlphabetTools}.
     * @param symbols the symbols in the order described above.
     * @param size the number of residues.
     * @param sizeWithAmbiguous the number of residues and ambiguous symbols.
     * @param complements pairs of complementary letters, or null if the alphabet has no complement.
     */
    Alphabet(String type, List<Symbol> symbols, int size, int sizeWithAmbiguous, String complements) {
        this.type = type;
        this.symbols = symbols.toArray(new Symbol[symbols.size()]);
        this.size = size;
        this.sizeWithAmbiguous = sizeWithAmbiguous;
        Arrays.fill(charToIndex, (byte) -1);
        for (int i = 0; i < this.symbols.length; i++) {
            char c = this.symbols[i].getCharName();
            // Both cases map to the symbol; a later symbol with the same letter overwrites an
            // earlier one.
            charToIndex[Character.toUpperCase(c)] = (byte) i;
            charToIndex[Character.toLowerCase(c)] = (byte) i;
        }
        synonym = new byte[this.symbols.length];
        residueMask = new long[this.symbols.length];
        byte ambiguous = 0;
        for (int i = 0; i < this.symbols.length; i++) {
            Symbol s = this.symbols[i];
            // Follows a chain of synonyms to the symbol that is not a synonym.
            while (s instanceof SynonymousSymbol) {
                s = ((SynonymousSymbol) s).getSynonym();
            }
            int canonical = indexOf(s);
            synonym[i] = (byte) canonical;
            // The mask is taken from the resolved symbol, so a synonym stands for the same
            // residues as its target.
            residueMask[i] = maskOf(s);
            // The symbol with the most bits becomes the most ambiguous. It starts at index 0, and
            // the strict > keeps the first of equal counts; the gap bit counts as one.
            if (Long.bitCount(residueMask[i]) > Long.bitCount(residueMask[ambiguous])) {
                ambiguous = (byte) i;
            }
        }
        mostAmbiguous = ambiguous;
        if (complements == null) {
            complement = null;
        } else {
            complement = new byte[this.symbols.length];
            for (int i = 0; i < complement.length; i++) {
                complement[i] = (byte) i;
            }
            for (int i = 0; i + 1 < complements.length(); i += 2) {
                byte a = getSymbolIndex(complements.charAt(i));
                byte b = getSymbolIndex(complements.charAt(i + 1));
                // Every letter in {@code complements} must be in the alphabet, or the -1 index
                // throws.
                complement[a] = b;
                complement[b] = a;
            }
            for (int i = 0; i < complement.length; i++) {
                // Runs after the pairs are set, so each synonym takes the complement of the symbol
                // it resolves to.
                complement[i] = complement[synonym[i]];
            }
        }
    }

    private int indexOf(Symbol symbol) {
        for (int i = 0; i < symbols.length; i++) {
            // Symbols are matched by identity, not equals.
            if (symbols[i] == symbol) {
                return i;
            }
        }
        // Thrown when {@code symbol} is not one of this alphabet's instances.
        throw new IllegalArgumentException(symbol.toString());
    }

    private long maskOf(Symbol symbol) {
        if (symbol instanceof AmbiguousSymbol) {
            long mask = 0L;
            for (Iterator<Symbol> it = ((AmbiguousSymbol) symbol).getAlternativeIterator(); it.hasNext();) {
                mask |= maskOf(it.next());
            }
            return mask;
        }
        int index = indexOf(symbol);
        // Each residue gets its own bit (residue 2 gives 0b100), so residues must number fewer
        // than 63. Every other symbol that is not ambiguous shares bit 63.
        return index < size ? 1L << index : 1L << 63;
    }

    /**
     * The type of the alphabet: {@link AlphabetTools#DNATYPE}, {@link AlphabetTools#RNATYPE} or
     * {@link AlphabetTools#PROTEINTYPE}.
     */
    public String getType() {
        return type;
    }

    /** The number of residues. */
    public int size() {
        return size;
    }

    /** The number of residues and ambiguous symbols. */
    public int sizeWithAmbiguous() {
        return sizeWithAmbiguous;
    }

    /** The number of symbols. */
    public int sizeFull() {
        return symbols.length;
    }

    public Symbol getSymbol(int index) {
        return symbols[index];
    }

    /**
     * The index of the symbol written {@code c}, or -1 if the alphabet has no such symbol.
     */
    public byte getSymbolIndex(char c) {
        // Characters from 128 up return -1 instead of indexing past the table.
        return c < charToIndex.length ? charToIndex[c] : -1;
    }

    public byte getSymbolIndex(Symbol symbol) {
        for (int i = 0; i < symbols.length; i++) {
            if (symbols[i] == symbol) {
                return (byte) i;
            }
        }
        // A symbol that is not one of this alphabet's instances is looked up by its letter.
        return getSymbolIndex(symbol.getCharName());
    }

    /**
     * The symbol indices of {@code chars}; a letter that is not in the alphabet becomes the most
     * ambiguous symbol.
     */
    public byte[] getSymbolIndices(CharSequence chars) {
        byte[] result = new byte[chars.length()];
        for (int i = 0; i < result.length; i++) {
            byte index = getSymbolIndex(chars.charAt(i));
            // Unknown letters become the most ambiguous symbol, so the result never holds -1.
            result[i] = index < 0 ? mostAmbiguous : index;
        }
        return result;
    }

    /**
     * The letters of the symbol indices.
     */
    public char[] getCharNames(byte[] indices) {
        char[] result = new char[indices.length];
        for (int i = 0; i < indices.length; i++) {
            // Every index must be a valid symbol index; -1 throws.
            result[i] = symbols[indices[i]].getCharName();
        }
        return result;
    }

    /**
     * The index of the symbol that {@code index} is a synonym of, or {@code index} itself.
     */
    public byte getSynonym(byte index) {
        return synonym[index];
    }

    /**
     * The index of the symbol written {@code c}, with synonyms resolved; -1 if there is none.
     */
    public byte getResidueIndex(char c) {
        byte index = getSymbolIndex(c);
        return index < 0 ? index : synonym[index];
    }

    public byte getResidueIndex(byte index) {
        return synonym[index];
    }

    /**
     * Replaces, in place, each synonym by the symbol it stands for.
     */
    public void resolveSynonyms(byte[] indices) {
        for (int i = 0; i < indices.length; i++) {
            indices[i] = synonym[indices[i]];
        }
    }

    /**
     * The symbol that stands for any residue (N for nucleotides, X for amino acids).
     */
    public byte getMostAmbiguousSymbolIndex() {
        return mostAmbiguous;
    }

    /**
     * True if the two symbols can stand for the same residue.
     */
    public boolean couldBeIdentical(byte a, byte b) {
        // A symbol for A or G and the symbol A share A's bit and give true. The gap matches only
        // symbols whose mask includes the gap bit.
        return (residueMask[a] & residueMask[b]) != 0L;
    }

    /**
     * True if {@code a} stands for every residue that {@code b} stands for.
     */
    public boolean gte(byte a, byte b) {
        // Every symbol is gte itself, and a symbol whose mask includes every residue bit is gte
        // every residue.
        return (residueMask[a] & residueMask[b]) == residueMask[b];
    }

    public boolean isComplementable() {
        return complement != null;
    }

    /**
     * The index of the complementary symbol.
     *
     * @throws UnsupportedOperationException if the alphabet has no complement.
     */
    public byte getComplement(byte index) {
        if (complement == null) {
            // The message is the type of the alphabet.
            throw new UnsupportedOperationException(type + "");
        }
        return complement[index];
    }

    /**
     * Data about the symbols (such as colours or properties of residues) stored under {@code key}, or null.
     */
    public Object getAnnotation(String key) {
        // Reads and writes lock the map, so annotations can be set and read from different
        // threads.
        synchronized (annotations) {
            return annotations.get(key);
        }
    }

    public void setAnnotation(String key, Object value) {
        synchronized (annotations) {
            annotations.put(key, value);
        }
    }

    @Override
    public String toString() {
        return type;
    }

}
