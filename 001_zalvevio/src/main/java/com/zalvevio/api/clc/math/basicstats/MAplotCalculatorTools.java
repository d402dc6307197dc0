/*
 * Turns two equal-length value arrays into mean/difference pairs, sorts the pairs and returns the
 * two coordinate arrays, with optional names kept in the same order as the pairs.
 */
package com.zalvevio.api.clc.math.basicstats;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;

public final class MAplotCalculatorTools {
    
    private MAplotCalculatorTools() {}
    
    /**
     * Rejects arrays of unequal length; for each index the first coordinate is the mean of A1 and
     * A2 and the second is A2 minus A1, so A1 = 1 and A2 = 3 give 2 and 2.
     */
    public static AMvalues createAMValues(double[] A1, double[] A2, String[] names) throws IllegalArgumentException {
        int n = A1.length;
        if (n != A2.length) {
            throw new IllegalArgumentException(messageText);
        }
        DoubleDouble[] MAs = new DoubleDouble[n];
        for (int i = 0; i < A2.length; i++) {
            MAs[i] = new DoubleDouble(0.5*(A1[i] + A2[i]), A2[i]-A1[i]);
        }
        Permutation p = PermutationTools.getSortingPermutation(MAs);
        p.permute(MAs);
        double[] A = new double[MAs.length];
        double[] M = new double[MAs.length];
        for (int i = 0, len = MAs.length; i < len; i++) {
            DoubleDouble da = MAs[i];
            A[i] = da.d1;
            M[i] = da.d2;
        }
        String[] sortedNames = null;
        if (names != null) {
            // The same permutation reorders names, so each name stays with its pair; null names
            // give null in the result.
            sortedNames = (String[]) p.getPermuted(names);
        }
        return new AMvalues(A, M, sortedNames);
    }
    
    private static final String messageText;
    
    // Decodes the obfuscated message literal.
    static {
        char[] a = "".toCharArray();
        for (int i = 0; i < a.length; i++) {
            int j;
            switch (i % 5) {
                case 0:  j = 83; break;
                case 1:  j = 64; break;
                case 2:  j = 119; break;
                case 3:  j = 127; break;
                default: j = 105;
            }
            a[i] = (char) (a[i] ^ j);
        }
        messageText = new String(a).intern();
    }
}
