/*
 * Chains two translators into one, taking its source alphabet from the first and its target
 * alphabet from the second. translate checks the input length, passes bytes one at a time through
 * the first translator, and then feeds the result to the second. When the first translator's
 * source is the protein alphabet, the second is applied byte by byte; otherwise it is applied to
 * the whole array at once.
 */
package com.zalvevio.api.base.translation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

public class CompoundTranslator
        extends AbstractTranslator {
    private Translator translator1;
    private Translator translator2;

    // XOR-encoded strings
    private static final String[] STRINGS = {decode(""), decode("")};

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CompoundTranslator(Translator translator1, Translator translator2) {
        this.alphabetFrom = translator1.getAlphabetFrom();
        this.alphabetTo = translator2.getAlphabetTo();
        this.translator1 = translator1;
        this.translator2 = translator2;
    }

    /**
     * The symbol count is the product of both, for example 4 × 3 = 12.
     */
    public int numSymbols() {
        return translator1.numSymbols() * translator2.numSymbols();
    }

    public byte[] translate(byte[] xlate) {
        int numSymbols1 = translator1.numSymbols();
        int numSymbols2 = translator2.numSymbols();
        boolean aProtein = translator1.getAlphabetFrom() == AlphabetTools.getProteinAlphabet();
        // The input must hold exactly numSymbols1 × numSymbols2 bytes; the message reports the
        // expected and actual lengths.
        if (xlate.length != numSymbols1 * numSymbols2)
            throw new IllegalArgumentException(STRINGS[1] + (numSymbols1 * numSymbols2) + STRINGS[0] + xlate.length);
        byte[] newxlate = new byte[numSymbols2];
        byte[] help = new byte[numSymbols1];
        for (int i = 0; i < numSymbols1; i++) {
            for (int j = 0; j < numSymbols2; j++) {
                help[0] = xlate[j];
                help = translator1.translate(help);
                // For a protein source the whole array returned by translator1 becomes the result,
                // instead of its first byte being copied.
                if (aProtein)
                    newxlate = help;
                else
                    newxlate[j] = help[0];
            }
        }

        if (!aProtein) {
            return translator2.translate(newxlate);
        }
        // Each byte goes through translator2 on its own and is written back in place.
        for (int i = 0; i < newxlate.length; i++) {
            help = translator2.translate(new byte[]{newxlate[i]});
            newxlate[i] = help[0];
        }

        return newxlate;
    }
}
