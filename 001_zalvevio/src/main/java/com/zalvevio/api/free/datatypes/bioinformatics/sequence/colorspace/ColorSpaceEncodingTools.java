package com.zalvevio.api.free.datatypes.bioinformatics.sequence.colorspace;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.data.persistence.Resolvable;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

/**
 * The color space (two-base) encoding of reads: each color tells the change from the previous
 * base to the next, starting from a known reference base. With A=0, C=1, G=2 and T=3 the color
 * of two bases is their exclusive or; a color of 4 stands for an unknown change.
 */
public final class ColorSpaceEncodingTools {

    /** The annotation key under which a sequence keeps its encoding. */
    private static final String KEY = "color-space-encoding";

    private static final byte UNKNOWN_COLOR = 4;

    private ColorSpaceEncodingTools() {
    }

    /**
     * The encoding annotations are plain serializable objects, so nothing needs a resolvable.
     */
    public static Collection<Resolvable> getResolvables() {
        return Collections.emptyList();
    }

    /**
     * Encodes {@code sequence} in colors from the reference base {@code referenceSymbol} (a symbol
     * index of the sequence's alphabet) and keeps the encoding as an annotation of the sequence.
     */
    public static void setEncoding(BasicSequence sequence, byte referenceSymbol) {
        Alphabet alphabet = sequence.getAlphabet();
        byte[] symbols = sequence.getSymbols();
        byte[] colors = new byte[symbols.length];
        // Color i is the change from base i-1 to base i, so the first color is the change from the
        // reference base.
        byte previous = alphabet.getResidueIndex(referenceSymbol);
        for (int i = 0; i < symbols.length; i++) {
            byte current = alphabet.getResidueIndex(symbols[i]);
            // Only plain residues, indices 0 to 3, give a color. An ambiguous base makes both the
            // color into it and the color out of it 4. Example: reference T (3) then G (2) gives 3
            // ^ 2 = 1, and A to A gives 0.
            colors[i] = previous < 4 && current < 4 ? (byte) (previous ^ current) : UNKNOWN_COLOR;
            previous = current;
        }
        // The reference letter is kept as a char, so the color string can be built without the
        // alphabet.
        sequence.addAnnotation(KEY, new Encoding(referenceSymbol, colors, alphabet.getSymbol(referenceSymbol).getCharName()));
    }

    /**
     * The encoding of one read.
     */
    private static final class Encoding implements ColorSpaceEncoding, Serializable {

        private static final long serialVersionUID = 1L;

        private final byte referenceSymbol;

        private final byte[] colors;

        private final char referenceChar;

        Encoding(byte referenceSymbol, byte[] colors, char referenceChar) {
            this.referenceSymbol = referenceSymbol;
            this.colors = colors;
            this.referenceChar = referenceChar;
        }

        public byte[] getCorrectedColors() {
            // Returns a copy, so callers cannot change the stored colors.
            return colors.clone();
        }

        public byte[] getOriginalColors() {
            return colors.clone();
        }

        public byte getReferenceSymbol() {
            return referenceSymbol;
        }

        public int getSequenceLength() {
            return colors.length;
        }

        public int[] getPhaseShiftPositions() {
            return new int[0];
        }

        /**
         * The reference base followed by the colors as digits, an unknown color as '.'.
         */
        public String getOriginalColorString() {
            StringBuilder sb = new StringBuilder(colors.length + 1).append(referenceChar);
            for (byte color : colors) {
                // Colors 0 to 3 become the digits '0' to '3'.
                sb.append(color == UNKNOWN_COLOR ? '.' : (char) ('0' + color));
            }
            return sb.toString();
        }

        public boolean isReversed() {
            return false;
        }
    }

}
