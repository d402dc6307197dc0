/*
 * Supplies a fixed class key for an import parameter set that inherits read orientation handling.
 * It changes the default read orientation to forward-forward; every other default comes from the
 * superclass.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters.ngsimport;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;

public class SolidNgsImportParams extends NgsImportParamsReadOrientation {

    private static final int[] STRING_MASK = { 120, 95, 34, 24, 26 };

    // the class key is stored XOR-masked and unmasked on class load
    private static final String CLASS_KEY = decode("");

    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= STRING_MASK[i % STRING_MASK.length];
        }
        return new String(chars).intern();
    }

    public SolidNgsImportParams(AlgoParameters params) {
        super(params);
    }

    @Override
    public void setToDefault() {
        super.setToDefault();
        // This runs after super.setToDefault(), so it overrides whatever read orientation the
        // superclass defaults set.
        setReadOrientation(PairedSequenceListTools.ReadOrientation.FORWARD_FORWARD);
    }

    @Override
    public String getClassKey() {
        return CLASS_KEY;
    }
}
