package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.AmbiguousSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SpecialSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SynonymousSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The alphabets of DNA, RNA and protein (IUPAC letters) and conversions between symbol
 * indices and text.
 */
public final class AlphabetTools {

    public static final String DNATYPE = "DNA";

    public static final String RNATYPE = "RNA";

    public static final String PROTEINTYPE = "PROTEIN";

    /**
     * DNA and RNA differ only in the fourth residue. The other type's letter, U in DNA and T in
     * RNA, is read as a synonym of it.
     */
    private static final Alphabet DNA = createNucleotideAlphabet(DNATYPE, 'T', 'U');

    private static final Alphabet RNA = createNucleotideAlphabet(RNATYPE, 'U', 'T');

    private static final Alphabet PROTEIN = createProteinAlphabet();

    private AlphabetTools() {
    }

    private static Alphabet createNucleotideAlphabet(String type, char fourth, char synonymChar) {
        Map<Character, Symbol> residues = new HashMap<Character, Symbol>();
        List<Symbol> symbols = new ArrayList<Symbol>();
        // The order A, C, G, then T or U matches the numbering A=0, C=1, G=2, T=3 of the color
        // space encoding. Plain residues come first, so plain.length marks where they end.
        String[][] plain = { { "A", "A", "" }, { "C", "C", "" }, { "G", "G", "" },
                { String.valueOf(fourth), String.valueOf(fourth), "" } };
        for (String[] p : plain) {
            Symbol s = new Symbol(p[0].charAt(0), p[1], p[2]);
            residues.put(p[0].charAt(0), s);
            symbols.add(s);
        }
        String t = String.valueOf(fourth);
        // Built from t, so the ambiguous letters of RNA stand for U where those of DNA stand for
        // T.
        String[][] ambiguous = { { "R", "AG", "" }, { "Y", "C" + t, "" }, { "M", "AC", "" },
                { "K", "G" + t, "" }, { "S", "CG", "" }, { "W", "A" + t, "" },
                { "H", "AC" + t, "" }, { "B", "CG" + t, "" }, { "V", "ACG", "" },
                { "D", "AG" + t, "" }, { "N", "ACG" + t, "" } };
        // Alternatives are looked up in residues, so they are always plain residues. The map all
        // also holds the ambiguous letters, so X can be made a synonym of N below.
        Map<Character, Symbol> all = new HashMap<Character, Symbol>(residues);
        for (String[] a : ambiguous) {
            List<Symbol> alternatives = new ArrayList<Symbol>();
            for (char c : a[1].toCharArray()) {
                alternatives.add(residues.get(c));
            }
            Symbol s = new AmbiguousSymbol(a[0].charAt(0), a[0], a[2], alternatives);
            all.put(a[0].charAt(0), s);
            symbols.add(s);
        }
        // Plain plus ambiguous symbols: 4 + 11 = 15 for nucleotides, 20 + 4 = 24 for protein. Gap,
        // '.' and the synonyms come after this count.
        int sizeWithAmbiguous = symbols.size();
        Symbol gap = new Symbol('-', "-", "");
        symbols.add(gap);
        symbols.add(new SpecialSymbol('.', ".", "", gap));
        symbols.add(new SynonymousSymbol(synonymChar, String.valueOf(synonymChar), "", residues.get(fourth)));
        symbols.add(new SynonymousSymbol('X', "X", "", all.get('N')));
        // Read in pairs, each letter being the complement of the other. S, W, N and '-' are their
        // own complement. For RNA the T of the A-T pair becomes U.
        String complements = "AT" + "CG" + "RY" + "MK" + "SS" + "WW" + "HD" + "BV" + "NN" + "--";
        if (fourth != 'T') {
            complements = complements.replace('T', fourth);
        }
        return new Alphabet(type, symbols, plain.length, sizeWithAmbiguous, complements);
    }

    private static Alphabet createProteinAlphabet() {
        String[][] plain = { { "A", "Ala", "" }, { "C", "Cys", "" }, { "D", "Asp", "" },
                { "E", "Glu", "" }, { "F", "Phe", "" }, { "G", "Gly", "" },
                { "H", "His", "" }, { "I", "Ile", "" }, { "K", "Lys", "" },
                { "L", "Leu", "" }, { "M", "Met", "" }, { "N", "Asn", "" },
                { "P", "Pro", "" }, { "Q", "Gln", "" }, { "R", "Arg", "" },
                { "S", "Ser", "" }, { "T", "Thr", "" }, { "V", "Val", "" },
                { "W", "Trp", "" }, { "Y", "Tyr", "" } };
        Map<Character, Symbol> residues = new HashMap<Character, Symbol>();
        List<Symbol> symbols = new ArrayList<Symbol>();
        for (String[] p : plain) {
            Symbol s = new Symbol(p[0].charAt(0), p[1], p[2]);
            residues.put(p[0].charAt(0), s);
            symbols.add(s);
        }
        String[][] ambiguous = { { "B", "DN", "Asx", "" },
                { "Z", "EQ", "Glx", "" }, { "J", "IL", "Xle", "" },
                { "X", "ACDEFGHIKLMNPQRSTVWY", "Xaa", "" } };
        // After the loop any holds X, the last ambiguous symbol, so U and O below become synonyms
        // of X. X has to stay last.
        Symbol any = null;
        for (String[] a : ambiguous) {
            List<Symbol> alternatives = new ArrayList<Symbol>();
            for (char c : a[1].toCharArray()) {
                alternatives.add(residues.get(c));
            }
            any = new AmbiguousSymbol(a[0].charAt(0), a[2], a[3], alternatives);
            symbols.add(any);
        }
        int sizeWithAmbiguous = symbols.size();
        symbols.add(new Symbol('*', "Ter", ""));
        Symbol gap = new Symbol('-', "-", "");
        symbols.add(gap);
        symbols.add(new SpecialSymbol('.', ".", "", gap));
        symbols.add(new SynonymousSymbol('U', "Sec", "", any));
        symbols.add(new SynonymousSymbol('O', "Pyl", "", any));
        // Proteins get no complement table.
        return new Alphabet(PROTEINTYPE, symbols, plain.length, sizeWithAmbiguous, null);
    }

    public static Alphabet getDnaAlphabet() {
        return DNA;
    }

    public static Alphabet getRnaAlphabet() {
        return RNA;
    }

    public static Alphabet getProteinAlphabet() {
        return PROTEIN;
    }

    /**
     * The alphabet of {@code type} (one of {@link #DNATYPE}, {@link #RNATYPE}, {@link #PROTEINTYPE}),
     * or null if there is no alphabet of that type.
     */
    public static Alphabet getAlphabet(String type) {
        // Case is ignored. A null type matches none and gives null.
        if (DNATYPE.equalsIgnoreCase(type)) {
            return DNA;
        }
        if (RNATYPE.equalsIgnoreCase(type)) {
            return RNA;
        }
        if (PROTEINTYPE.equalsIgnoreCase(type)) {
            return PROTEIN;
        }
        return null;
    }

    /**
     * The type of alphabet that {@code sequence} is most likely written in: nucleotides when
     * all letters are nucleotide letters (RNA if it has U and no T), protein otherwise.
     */
    public static String guessAlphabet(String sequence) {
        // Whitespace and gaps are skipped, so an empty or gap-only text is guessed as DNA. A
        // protein written only in nucleotide letters is also guessed as DNA.
        boolean hasT = false;
        boolean hasU = false;
        for (int i = 0; i < sequence.length(); i++) {
            char c = Character.toUpperCase(sequence.charAt(i));
            if (Character.isWhitespace(c) || c == '-' || c == '.') {
                continue;
            }
            if (c == 'T') {
                hasT = true;
            } else if (c == 'U') {
                hasU = true;
            } else if ("ACGNRYMKSWHBVDX".indexOf(c) < 0) {
                return PROTEINTYPE;
            }
        }
        // Any T makes DNA: ACGU is RNA, ACGTU is DNA.
        return hasU && !hasT ? RNATYPE : DNATYPE;
    }

    /**
     * The letters of the symbol indices.
     */
    public static String convertToString(byte[] indices, Alphabet alphabet) {
        char[] chars = new char[indices.length];
        for (int i = 0; i < indices.length; i++) {
            chars[i] = alphabet.getSymbol(indices[i]).getCharName();
        }
        return new String(chars);
    }

    /**
     * The symbol indices of the letters; see {@link Alphabet#getSymbolIndices(CharSequence)}.
     */
    public static byte[] convertToBytes(CharSequence chars, Alphabet alphabet) {
        return alphabet.getSymbolIndices(chars);
    }

    /**
     * Null if every letter of {@code text} is in the alphabet (gaps only if {@code allowGaps}),
     * else a message that names the first letter that is not.
     */
    public static String verifyToAlphabet(String text, Alphabet alphabet, boolean allowGaps) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            byte index = alphabet.getSymbolIndex(c);
            // Compares synonyms, so a letter that stands for '-' counts as a gap as well.
            boolean gap = index >= 0 && alphabet.getSynonym(index) == alphabet.getSymbolIndex('-');
            if (index < 0 || gap && !allowGaps) {
                return "" + c + "" + (i + 1) + "" + alphabet.getType() + "";
            }
        }
        return null;
    }

    /**
     * Reverses the symbol indices and replaces each by its complement, in place.
     */
    public static void reverseComplement(byte[] indices, Alphabet alphabet) {
        // Complements both ends and swaps them. With i <= j, the middle letter of an odd length is
        // complemented once. Example: the indices of ACG become those of CGT.
        for (int i = 0, j = indices.length - 1; i <= j; i++, j--) {
            byte a = alphabet.getComplement(indices[i]);
            indices[i] = alphabet.getComplement(indices[j]);
            indices[j] = a;
        }
    }

    /**
     * The complement of each letter, in the same order.
     */
    public static String getComplement(String text, Alphabet alphabet) {
        byte[] indices = convertToBytes(text, alphabet);
        for (int i = 0; i < indices.length; i++) {
            indices[i] = alphabet.getComplement(indices[i]);
        }
        return convertToString(indices, alphabet);
    }

    /**
     * The complement of the letters, read backwards.
     */
    public static String getReverseComplement(String text, Alphabet alphabet) {
        byte[] indices = convertToBytes(text, alphabet);
        reverseComplement(indices, alphabet);
        return convertToString(indices, alphabet);
    }

    /**
     * The residues that symbol {@code index} stands for, as probabilities over the
     * {@link Alphabet#size()} residues (all zero for a symbol that stands for no residue).
     */
    public static double[] getDistribution(Alphabet alphabet, byte index) {
        // Example for DNA: N gives 0.25 for each residue, and R gives 0.5 for A and 0.5 for G. A
        // symbol that covers no residue stays all zero, since the division is skipped at count 0.
        double[] result = new double[alphabet.size()];
        int count = 0;
        // r is a byte because gte takes symbol indices, so the loop needs size() below 128.
        for (byte r = 0; r < result.length; r++) {
            if (alphabet.gte(index, r)) {
                result[r] = 1;
                count++;
            }
        }
        for (int r = 0; r < result.length && count > 0; r++) {
            result[r] /= count;
        }
        return result;
    }

    /**
     * The value of column {@code key} of {@code data} for symbol {@code index}; if it has none and
     * the symbol is a synonym, the value of the symbol it stands for.
     */
    public static Object getResidueAnnotationFollowSynonyms(Alphabet alphabet, ArrayAnnotationData data, String key,
            byte index) {
        Object value = data.getAnnotation(key, index);
        byte current = index;
        // Follows the synonym chain until a symbol is its own synonym, stopping at the first value
        // found.
        while (value == null && alphabet.getSynonym(current) != current) {
            current = alphabet.getSynonym(current);
            value = data.getAnnotation(key, current);
        }
        return value;
    }

}
