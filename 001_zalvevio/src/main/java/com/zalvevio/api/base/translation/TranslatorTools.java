package com.zalvevio.api.base.translation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The genetic codes (the translation tables of the NCBI, by their numbers) and the translators
 * from DNA and RNA to protein that they give.
 */
public final class TranslatorTools {

    /** The bases in the order of the codon strings below (first base slowest). */
    private static final String TABLE_BASES = "TCAG";

    /** number, names, amino acids and start codons ('M') of each code, the codons in TCAG order */
    private static final String[][] CODES = {
        { "1", "",
          "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "---M---------------M---------------M----------------------------" },
        { "2", "",
          "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSS**VVVVAAAADDEEGGGG",
          "--------------------------------MMMM---------------M------------" },
        { "3", "",
          "FFLLSSSSYY**CCWWTTTTPPPPHHQQRRRRIIMMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "----------------------------------MM----------------------------" },
        { "4", "",
          "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "--MM---------------M------------MMMM---------------M------------" },
        { "5", "",
          "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSSSSVVVVAAAADDEEGGGG",
          "---M----------------------------MMMM---------------M------------" },
        { "6", "",
          "FFLLSSSSYYQQCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "-----------------------------------M----------------------------" },
        { "9", "",
          "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNNKSSSSVVVVAAAADDEEGGGG",
          "-----------------------------------M---------------M------------" },
        { "10", "",
          "FFLLSSSSYY**CCCWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "-----------------------------------M----------------------------" },
        { "11", "",
          "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "---M---------------M------------MMMM---------------M------------" },
        { "12", "",
          "FFLLSSSSYY**CC*WLLLSPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "-------------------M---------------M----------------------------" },
        { "13", "",
          "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSSGGVVVVAAAADDEEGGGG",
          "---M------------------------------MM---------------M------------" },
        { "14", "",
          "FFLLSSSSYYY*CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNNKSSSSVVVVAAAADDEEGGGG",
          "-----------------------------------M----------------------------" },
        { "15", "",
          "FFLLSSSSYY*QCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "-----------------------------------M----------------------------" },
        { "16", "",
          "FFLLSSSSYY*LCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "-----------------------------------M----------------------------" },
        { "21", "",
          "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNNKSSSSVVVVAAAADDEEGGGG",
          "-----------------------------------M---------------M------------" },
        { "22", "",
          "FFLLSS*SYY*LCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "-----------------------------------M----------------------------" },
        { "23", "",
          "FF*LSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
          "--------------------------------M--M---------------M------------" },
    };

    /**
     * Both tables are built when the class loads. CODES must stay declared above them: static
     * fields are set in text order, and CODES would still be null otherwise.
     */
    private static final List<TranslationTableEntry> RNA_TABLE = createTable(AlphabetTools.getRnaAlphabet());

    private static final List<TranslationTableEntry> DNA_TABLE = createTable(AlphabetTools.getDnaAlphabet());

    private TranslatorTools() {
    }

    /**
     * Gives one entry per code, in the order of CODES. Each entry gets its own translator over the
     * given nucleotide alphabet and the protein alphabet.
     */
    private static List<TranslationTableEntry> createTable(Alphabet nucleotides) {
        Alphabet protein = AlphabetTools.getProteinAlphabet();
        List<TranslationTableEntry> table = new ArrayList<TranslationTableEntry>();
        for (String[] code : CODES) {
            TranslationTableEntry entry = new TranslationTableEntry();
            // The code numbers have gaps, so a code is found by this number, never by its position
            // in the list.
            entry.number = Integer.parseInt(code[0]);
            entry.names = new String[] { code[1] };
            entry.aminos = new char[64];
            entry.starts = new char[64];
            entry.startCodons = new ArrayList<byte[]>();
            // Indexed by residue index, which need not follow TCAG order; that is why each place
            // goes through residueIndex.
            byte[][][] array = new byte[4][4][4];
            // the codon strings run over the bases in TCAG order; the arrays use the residue indices
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    for (int k = 0; k < 4; k++) {
                        byte a = residueIndex(nucleotides, i);
                        byte b = residueIndex(nucleotides, j);
                        byte c = residueIndex(nucleotides, k);
                        // The codon's place in the strings, first base slowest: i = 0, j = 0, k =
                        // 1 (TTC) gives 1, and i = j = k = 3 gives 63, the last.
                        int codon = 16 * i + 4 * j + k;
                        char amino = code[2].charAt(codon);
                        array[a][b][c] = protein.getSymbolIndex(amino);
                        // aminos and starts stay in TCAG order, unlike array and startCodons,
                        // which use residue indices.
                        entry.aminos[codon] = amino;
                        entry.starts[codon] = code[3].charAt(codon);
                        // Every codon marked 'M' in the start string is listed as a start codon,
                        // whatever amino acid it codes for.
                        if (code[3].charAt(codon) == 'M') {
                            entry.startCodons.add(new byte[] { a, b, c });
                        }
                    }
                }
            }
            entry.translator = new NucleotideTranslator(nucleotides, protein, array);
            table.add(entry);
        }
        // The list cannot be changed, and the same list is returned to every caller.
        return Collections.unmodifiableList(table);
    }

    /* The residue index in the alphabet of the base at the given place of TCAG (T stands for U in RNA) */
    private static byte residueIndex(Alphabet nucleotides, int tcagIndex) {
        return nucleotides.getResidueIndex(TABLE_BASES.charAt(tcagIndex));
    }

    /**
     * Linear search: the first entry with the number wins, and an unknown number gives null.
     */
    private static Translator find(List<TranslationTableEntry> table, int number) {
        for (TranslationTableEntry entry : table) {
            if (entry.number == number) {
                return entry.translator;
            }
        }
        return null;
    }

    /**
     * @return the genetic codes, with translators from RNA to protein
     */
    public static List<TranslationTableEntry> getRnaToProteinTranslationTable() {
        return RNA_TABLE;
    }

    /**
     * @param geneticCode the number of the genetic code
     * @return the translator from RNA to protein by the code, or null if there is no code of that number
     */
    public static Translator getRnaToProteinTranslator(int geneticCode) {
        return find(RNA_TABLE, geneticCode);
    }

    /**
     * @param geneticCode the number of the genetic code
     * @return the translator from DNA to protein by the code, or null if there is no code of that number
     */
    public static Translator getDnaToProteinTranslator(int geneticCode) {
        return find(DNA_TABLE, geneticCode);
    }
}
