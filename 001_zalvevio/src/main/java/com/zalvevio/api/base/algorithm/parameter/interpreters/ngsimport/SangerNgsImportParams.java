/*
 * Supplies a fixed class key for an import parameter set. All other behaviour, including read
 * orientation, comes unchanged from NgsImportParamsReadOrientation.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters.ngsimport;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

public class SangerNgsImportParams extends NgsImportParamsReadOrientation {

    private static final int[] STRING_MASK = { 54, 40, 50, 53, 58 };

    // the class key is stored XOR-masked and unmasked on class load
    private static final String CLASS_KEY = decode("");

    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Character i is XORed with mask entry i mod 5, so index 5 wraps back to
            // STRING_MASK[0], which is 54.
            chars[i] ^= STRING_MASK[i % STRING_MASK.length];
        }
        return new String(chars).intern();
    }

    public SangerNgsImportParams(AlgoParameters params) {
        super(params);
    }

    @Override
    public String getClassKey() {
        return CLASS_KEY;
    }
}
