/*
 * Base for HMM-holding data objects that keeps one HmmIF and moves it to and from an
 * HmmObjectValue during serialization. Subclasses create the concrete value in writeReplace and
 * pass it to writeReplace(HmmObjectValue), and restoreState reads the same fields back.
 */
package com.zalvevio.api.clc.datatypes.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmIF;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.hmm.HmmObjectValue;

import java.io.ObjectStreamException;

public abstract class GeneralHmmObject extends AbstractClcObject implements HmmObject, Replaceable {

    private static final long serialVersionUID = 204301914127239941L;

    public GeneralHmmObject() {}

    public GeneralHmmObject(HmmIF hmm) {
        this.hmm = hmm;
    }

    @Override
    public HmmIF getHmm() {
        return hmm;
    }

    private HmmIF hmm;

    public String getTypeName() {
        return STRINGS[0];
    }

    public String getClassKey() {
        return STRINGS[1];
    }

    /**
     * Fills a value the caller has already created, so each subclass picks the concrete value type
     * while this method copies the common state and the HMM.
     */
    public void writeReplace(HmmObjectValue result) throws ObjectStreamException {
        super.writeReplaceClcObject(result);
        result.hmm = hmm;
    }

    /**
     * The source must be an HmmObjectValue, and its hmm must be a NewHmm, or the casts throw
     * ClassCastException.
     */
    public void restoreState(Object source) throws ObjectStreamException {
        HmmObjectValue hmmObjectValue = (HmmObjectValue) source;
        super.restoreStateClcObject(hmmObjectValue);
        hmm = (NewHmm) hmmObjectValue.hmm;
    }

    /**
     * Built once at class initialization; getTypeName returns index 0 and getClassKey returns
     * index 1.
     */
    private static final String[] STRINGS = { decode(""), decode("") };

    // Strings are stored XOR-masked with a five-character key.
    private static String decode(String masked) {
        // Each character is XORed with a key picked by its position mod 5, so position 7 uses 112.
        // Applying the function twice gives back the input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
