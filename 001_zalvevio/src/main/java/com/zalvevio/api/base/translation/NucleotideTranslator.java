package com.zalvevio.api.base.translation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Translates nucleotide sequences codon by codon into protein sequences by a genetic code.
 * An ambiguous codon becomes the amino acid that all its meanings agree on, else the most
 * ambiguous amino acid; a codon of gaps becomes a gap.
 */
public class NucleotideTranslator extends AbstractTranslator {

    private static final int CODON = 3;

    /** amino acid symbol index per residue index of the three codon positions */
    private final byte[][][] translationArray;

    /** amino acid symbol index per symbol index of the three codon positions */
    private final byte[][][] symbolTable;

    /**
     * @param from the nucleotide alphabet translated from
     * @param to the protein alphabet translated to
     * @param translationArray the amino acid index for each codon, indexed by the residue indices of its bases
     */
    public NucleotideTranslator(Alphabet from, Alphabet to, byte[][][] translationArray) {
        this.alphabetFrom = from;
        this.alphabetTo = to;
        this.translationArray = translationArray;
        // Built once, after both alphabets are set, so translate is a plain table look-up per
        // codon.
        this.symbolTable = createSymbolTable();
    }

    /**
     * Extends the table from residues to every symbol, ambiguous ones and gaps included: a codon's
     * entry is the amino acid shared by every residue codon it could stand for. The table holds
     * sizeFull() cubed bytes.
     */
    private byte[][][] createSymbolTable() {
        int residues = alphabetFrom.size();
        int symbols = alphabetFrom.sizeFull();
        byte gapTo = alphabetTo.getSymbolIndex('-');
        byte any = alphabetTo.getMostAmbiguousSymbolIndex();
        byte[][][] table = new byte[symbols][symbols][symbols];
        for (int a = 0; a < symbols; a++) {
            for (int b = 0; b < symbols; b++) {
                for (int c = 0; c < symbols; c++) {
                    byte ra = (byte) a;
                    byte rb = (byte) b;
                    byte rc = (byte) c;
                    // Only three gaps give a gap. A codon that mixes gaps and bases matches no
                    // residue codon, leaves amino at -1 and becomes the most ambiguous symbol.
                    if (isGap(ra) && isGap(rb) && isGap(rc)) {
                        table[a][b][c] = gapTo;
                        continue;
                    }
                    int amino = -1;
                    boolean agree = true;
                    // The agree test ends all three loops at the first disagreement, so an
                    // ambiguous codon stops early.
                    for (int i = 0; i < residues && agree; i++) {
                        if (!alphabetFrom.couldBeIdentical(ra, (byte) i)) {
                            continue;
                        }
                        for (int j = 0; j < residues && agree; j++) {
                            if (!alphabetFrom.couldBeIdentical(rb, (byte) j)) {
                                continue;
                            }
                            for (int k = 0; k < residues && agree; k++) {
                                if (!alphabetFrom.couldBeIdentical(rc, (byte) k)) {
                                    continue;
                                }
                                // translationArray is indexed by residue index, so i, j and k stay
                                // below size().
                                int meaning = translationArray[i][j][k];
                                if (amino < 0) {
                                    amino = meaning;
                                } else if (amino != meaning) {
                                    agree = false;
                                }
                            }
                        }
                    }
                    table[a][b][c] = agree && amino >= 0 ? (byte) amino : any;
                }
            }
        }
        return table;
    }

    /* a symbol that stands for no residue: a gap */
    private boolean isGap(byte symbol) {
        for (int i = 0; i < alphabetFrom.size(); i++) {
            if (alphabetFrom.couldBeIdentical(symbol, (byte) i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the amino acid symbol index for each codon, indexed by the residue indices of its three bases
     */
    public byte[][][] getTranslationArray() {
        // The array itself is returned. Changes to it do not reach the symbol table, which was
        // built from it in the constructor.
        return translationArray;
    }

    public int numSymbols() {
        return CODON;
    }

    /**
     * Translate nucleotide symbol indices codon by codon; a trailing incomplete codon is left out.
     *
     * @param xlate symbol indices of the nucleotide alphabet
     * @return symbol indices of the protein alphabet, one per codon
     */
    public byte[] translate(byte[] xlate) {
        // Integer division drops a trailing incomplete codon: 7 symbols give 2 amino acids.
        byte[] result = new byte[xlate.length / CODON];
        for (int i = 0; i < result.length; i++) {
            int p = i * CODON;
            // Each symbol index must lie below the from alphabet's sizeFull(), the size of the
            // symbol table.
            result[i] = symbolTable[xlate[p]][xlate[p + 1]][xlate[p + 2]];
        }
        return result;
    }
}
