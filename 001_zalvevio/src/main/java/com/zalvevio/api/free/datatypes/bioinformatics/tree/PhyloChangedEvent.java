/*
 * Tree-change event that may carry a Permutation. addPermutation adopts the first permutation it
 * is given and joins each later one onto the held one with PermutationTools.getJoint. toString
 * appends one of two labels, chosen by whether a permutation is present.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.tree;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;

public final class PhyloChangedEvent implements PhyloEvent {

    /**
     * Null means no permutation has been given, so getPermutation can return null.
     */
    private Permutation permutation;

    public PhyloChangedEvent() {
        permutation = null;
    }

    public PhyloChangedEvent(Permutation permutation) {
        this.permutation = permutation;
    }

    public void addPermutation(Permutation permutation) {
        // With nothing held yet there is nothing to join, so the first permutation is stored
        // unchanged.
        if (this.permutation == null) {
            this.permutation = permutation;
        } else {
            this.permutation = PermutationTools.getJoint(this.permutation, permutation);
        }
    }

    public Permutation getPermutation() {
        return permutation;
    }

    @Override
    public String toString() {
        return super.toString() + " " + (permutation == null ? labels[0] : labels[1]);
    }

    // Labels are stored XOR-encoded and decoded once at class load
    private static final String labels[] =
    {
        decode(""), decode("")
    };

    /**
     * Each character is XORed with a mask chosen by its index modulo 5, so index 7 uses the same
     * mask as index 2; the resulting string is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
