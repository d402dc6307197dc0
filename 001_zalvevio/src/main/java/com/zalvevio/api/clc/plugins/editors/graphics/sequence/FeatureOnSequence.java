/*
 * Pairs a sequence with one of its features as an immutable value. Equality is by identity of both
 * references, not by their equals methods, while the hash mixes their hashCode values; identical
 * references always give equal hashes, so the two stay consistent in hash-based collections.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public final class FeatureOnSequence {

    public FeatureOnSequence(Sequence sequence, Feature feature) {
        this.sequence = sequence;
        this.feature = feature;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this)
            return true;
        if(!(obj instanceof FeatureOnSequence))
            return false;
        FeatureOnSequence other = (FeatureOnSequence)obj;
        if(sequence != other.sequence)
            return false;
        return feature == other.feature;
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null here; with a sequence hash of 1 and a feature hash of 2
        // this gives (589 + 1) * 31 + 2 = 18292, and int overflow simply wraps.
        return (19 * 31 + sequence.hashCode()) * 31 + feature.hashCode();
    }

    @Override
    public String toString() {
        // Both text pieces come from the static table that is filled at class load.
        return strings[1] + sequence + strings[0] + feature + "";
    }

    private static final String strings[];
    public final Sequence sequence;
    public final Feature feature;

    static  {
        // Runs once at class load, before any toString call can read strings.
        String encoded[] = { "", "" };
        String decoded[] = new String[2];
        for(int i = 0; i < encoded.length; i++)
            decoded[i] = decode(encoded[i]);
        strings = decoded;
    }

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String value) {
        char chars[] = value.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            // Each char is XORed with the key picked by its position mod 5, so position 7 uses the
            // case 2 key; applying the routine twice restores the input.
            switch(index % 5) {
            case 0:
                key = 59;
                break;
            case 1:
                key = 127;
                break;
            case 2:
                key = 29;
                break;
            case 3:
                key = 91;
                break;
            default:
                key = 55;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        // The result is interned, so equal decoded values share one String instance.
        return new String(chars).intern();
    }
}
