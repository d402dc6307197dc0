/*
 * Checks translation of DNA to protein by genetic code number. The standard code is read codon by
 * codon, other codes change the meaning of some codons, and ambiguous codons give a letter only
 * where every reading agrees.
 */
package com.zalvevio.api.base.translation;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import org.junit.Test;

/**
 * Translating DNA to protein, as the open reading frame finder does, follows the chosen genetic code.
 */
public class TranslationTest {

    /**
     * Turns the DNA letters into symbol indices of the translator's source alphabet, translates
     * them, and maps the protein indices back to letters of the target alphabet.
     */
    private static String translate(int geneticCode, String dna) {
        Translator translator = TranslatorTools.getDnaToProteinTranslator(geneticCode);
        Alphabet from = translator.getAlphabetFrom();
        byte[] protein = translator.translate(from.getSymbolIndices(dna));
        return new String(translator.getAlphabetTo().getCharNames(protein));
    }

    @Test
    public void standardCodeTranslatesCodonByCodon() {
        // The 14 bases hold four full codons, ATG GCC TGG TAA, giving MAW*; the last two bases,
        // GC, make no codon and give nothing.
        assertEquals("MAW*", translate(1, "ATGGCCTGGTAAGC"));
    }

    @Test
    public void otherCodesChangeTheMeaningOfCodons() {
        assertEquals("R", translate(1, "AGA"));
        // Under code 2, AGA reads as a stop rather than R, and TGA reads as W rather than a stop.
        assertEquals("*", translate(2, "AGA"));
        assertEquals("*", translate(1, "TGA"));
        assertEquals("W", translate(2, "TGA"));
    }

    @Test
    public void ambiguousCodonsTranslateWhereAllReadingsAgree() {
        // All four readings of GCN give alanine, so the result is A; NNN covers codons of
        // different amino acids, so it gives X.
        assertEquals("A", translate(1, "GCN"));
        assertEquals("X", translate(1, "NNN"));
    }
}
