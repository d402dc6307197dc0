/*
 * Static helpers that copy symbols out of a SymbolSource into byte arrays, either whole, by
 * position range or by a Region, and compare two FeatureSources feature by feature. Every symbol
 * read goes through the source's BulkByteIterator, which is repositioned with moveTo before fill.
 * Exception messages are assembled from the strings table, which the static initializer fills once
 * when the class loads.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.util.Iterator;

public class BasicSequenceImplTool {

    /**
     * Private constructor, so the class is only used through its static methods.
     */
    private BasicSequenceImplTool() {}

    /**
     * The array is sized from getLength and filled from position 0 in a single bulk call.
     */
    public static byte[] getSymbols(SymbolSource s)  {
        byte[] result = new byte[s.getLength()];
        s.getSymbolIterator().fill(result, 0, result.length);
        return result;
    }

    /**
     * Copies the half-open range from..to, so from 2 and to 5 give three symbols.
     */
    public static byte[] getSymbols(SymbolSource s, int from, int to) {
        // to may equal the length, which makes the last symbol included; from equal to to yields
        // an empty array.
        if (from < 0 || s.getLength() < to)  {
            throw new IndexOutOfBoundsException(strings[4] + from + strings[6] + to + strings[5] + s.getLength());
        }

        if (to < from) {
            throw new IllegalArgumentException(strings[7] + to + "" + from);
        }
        byte[] result = new byte[to - from];

        BulkByteIterator symbolIterator = s.getSymbolIterator();
        // A fresh iterator is taken for each call and moved to from before filling, so no iterator
        // state is shared between calls.
        symbolIterator.moveTo(from);
        symbolIterator.fill(result, 0, result.length);
        return result;
    }

    public static byte[] getSymbols(SymbolSource s, Region r) {
        int length = s.getLength();

        BulkByteIterator symbolIterator = s.getSymbolIterator();

        // Symbols from successive intervals are packed back to back; index tracks where the next
        // interval's symbols start.
        byte[] result = new byte[r.getSize()];
        int index = 0;
        Iterator<Interval> iterator = r.iterator();
        while (iterator.hasNext()) {
            Interval interval = iterator.next();
            int from, to;

            // external intervals contribute no symbols
            if (interval instanceof ExternalInterval) {
                continue;
            }
            // The interval spans from the minimum of its first position to the maximum of its
            // last, read as a half-open range like the range overload.
            from = interval.getFirstPos().getMin();
            to = interval.getLastPos().getMax();

            if (from < 0 || length < to) {
                // An interval reaching past the source aborts the whole call, so no partial array
                // is returned.
                throw new IllegalArgumentException(strings[0] + r+ strings[1] + length);
            }
            symbolIterator.moveTo(from);

            // For intervals 2..5 then 8..10, three symbols land at 0..2 and two at 3..4, giving
            // index 5.
            symbolIterator.fill(result, index, to - from);
            index += (to - from);
        }

        // Minus-strand regions are reverse-complemented only after all intervals are gathered, so
        // the complement covers the joined sequence; a non-complementable alphabet leaves the
        // symbols in forward order.
        if (r.getStrand() == Region.STRAND_MINUS) {
            Alphabet alphabet = s.getAlphabet();
            if (alphabet.isComplementable()) {
                AlphabetTools.reverseComplement(result, s.getAlphabet());
            }
        }

        return result;
    }

    public static int fillSymbols(SymbolSource s, int startPosition, byte[] symbols) {
        // startPosition equal to the length is accepted and positions the iterator at the end of
        // the source.
        if (startPosition < 0 || s.getLength() < startPosition) {
            throw new IndexOutOfBoundsException(strings[2] + startPosition + strings [3]  + s.getLength());
        }

        BulkByteIterator symbolIterator = s.getSymbolIterator();
        symbolIterator.moveTo(startPosition);
        // Returns whatever fill reports for the array; the caller's array is filled from its first
        // element.
        return symbolIterator.fill(symbols);
    }

    /***************************************************************************************************************
     * Get a String of the symbols in the source
     * @return the string
     **************************************************************************************************************/
    public static String getString(SymbolSource s) {
	return AlphabetTools.convertToString(getSymbols(s), s.getAlphabet());
    }

    /***************************************************************************************************************
     * Returns the alphabet "type"
     * @return the type
     **************************************************************************************************************/
    public static String getAlphabetType(SymbolSource s) {
        return s.getAlphabet().getType();
    }

    /***************************************************************************************************************
     Method that returns true, if they have the same feature types, the same
     feature counts and deep-equal features.
    
     @param  first  a FeatureSource to compare
     @param  second a FeatureSource to compare
     @return Whether the FeatureSource are the same
     @see Feature#deepEquals
     **************************************************************************************************************/
    public static boolean haveSameFeatures(FeatureSource first, FeatureSource second) {
        // The total count is compared first as a cheap rejection before the per-type walk.
        if (first.getFeatureCount() != second.getFeatureCount())  {
            return false;
        }

        if (first.getFeatureTypes().equals(second.getFeatureTypes()) == false) {
            return false;
        }

        // The type sets are already equal, so walking only the first source's types covers both.
        Iterator<String> iter = first.getFeatureTypes().iterator();
        while(iter.hasNext()) {
            String type = iter.next();
            if (first.getFeatureCount(type) != second.getFeatureCount(type)) {
                return false;
            }

            // Both sides are walked in sorted order so that features are paired position by
            // position; the equal per-type counts keep the second iterator from running out before
            // the first.
            Iterator<Feature> features = first.getSortedIterator(type);
            Iterator<Feature> sfearugs = second.getSortedIterator(type);
            while(features.hasNext())  {
                Feature f1 = features.next();
                Feature f2 = sfearugs.next();
                if (f1.deepEquals(f2) == false) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Messages used in the exception texts, built once in the static block by decode.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Decodes a stored message text by XOR-ing each character with a position dependent value.
     */
    private static String decode(String text) {
        // XOR is its own inverse, so applying the same key sequence to a decoded string restores
        // the stored text.
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            chars[pos] = (char) (chars[pos] ^ key(pos));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    private static int key(int pos) {
        // The key cycles through five values, chosen by position modulo five.
        switch (pos % 5) {
            case 0:
                return 89;
            case 1:
                return 36;
            case 2:
                return 60;
            case 3:
                return 118;
            default:
                return 111;
        }
    }
}
