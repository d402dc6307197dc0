package com.zalvevio.api.base.algorithm.blast.parameters;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.CreateSet;

import java.util.Collections;
import java.util.Set;

/**
 * Class dedicated to create parameters for the different BLAST program types.
 *
 */
public final class ExternalBlastProgramAlgoParameters extends AlgoParametersInterpreter {
    private static Set<String> keys;
    private static final String UKEY_PROGRAM = decode("");
    /**
     * Strings stored in encoded form.
     */
    private static final String[] strings = { decode(""), decode(""), decode("") };

    /**
     * Decodes a string stored in XOR-encoded form.
     * 
     * @param encoded
     *            encoded string.
     * @return decoded string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    // ---------------------------------------------------------------------------------------
    /**
     * Instance of ExternalBlastProgramAlgoParameters.
     * 
     * @param aparms
     *            algoparms used for the BLAST program
     * @see AlgoParameters
     */
    public ExternalBlastProgramAlgoParameters(
            AlgoParameters aparms) {
        super(aparms);
    }

    // ---------------------------------------------------------------------------------------
    /**
     * Sets the BLAST program to use.
     * 
     * @param program
     *            BLAST program.
     * @see BlastProgram
     */
    public void setBlastProgram(BlastProgram program) {
        putStringParameter(UKEY_PROGRAM,
                pf.createStringParameter(strings[0],
                        strings[1], null,
                        pf.createEnumParameterValueDefinition(BlastProgram.class),
                        true, CreateList.of(program.name())));
    }

    /**
     * Returns BLAST program to use.
     * 
     * @return BLAST program to use.
     * @see BlastProgram
     */
    public BlastProgram getBlastProgram() {
        return BlastProgram.valueOf((String) getStringParameter(UKEY_PROGRAM).getValue());
    }

    /**
     * Returns keys.
     * 
     * @return keys.
     */
    @Override
    public Set<String> getKeys() {
        return getKeysForWizard();
    }

    /**
     * Returns keys.
     * 
     * @return keys.
     */
    public static Set<String> getKeysForWizard() {
        return ExternalBlastProgramAlgoParameters.keys;
    }

    /**
     * Defaulting parameters.
     */
    @Override
    public void setToDefault() {
        setBlastProgram(BlastProgram.blastp);
    }

    /**
     * Returns class key.
     * 
     * @return class key.
     */
    @Override
    public String getClassKey() {
        return strings[2];
    }

    static {
        keys = Collections.unmodifiableSet(CreateSet.of(UKEY_PROGRAM));
                        }


}
