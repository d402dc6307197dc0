/*
 * Keeps one protein-matrix choice as a string parameter in the client's AlgoParameters. It turns
 * that choice into command-line words and into external command entries. setMatrix, called
 * directly or through setToDefault, must run before getMatrix, getCommands or getExternalCommands,
 * because each of those reads the stored enum name back.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Commandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalCommandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Matrixable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.StringTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class MatrixHelper extends AlgoParametersInterpreter
    implements Matrixable, ExternalCommandable, Commandable
{

    /**
     * Supplies the parameter set and the class key; getClassKey forwards to it, so this helper
     * reports the client's key as its own.
     */
    private AlgoParametersInterpreter client;
    private String optionPrefix = "";

    public MatrixHelper(AlgoParametersInterpreter client, boolean useOptionPrefixes) {
        super( client.getAlgoParameters());

        this.client = client;

        if (useOptionPrefixes) {
            // With prefixes on, a client key "ABC" gives the option name "abc" followed by
            // matrixOption; with prefixes off the prefix stays empty and the option name is
            // matrixOption alone.
            optionPrefix = StringTools.trim(client.getClassKey()).toLowerCase() + "";
        }

    }

    private String getOptionPrefix() {
        return optionPrefix;
    }

    @Override
    public Set<String> getKeys() {
        return CreateSet.of(UKEY_PROTEINMATRIX);
    }

    @Override
    public void setToDefault() {
        setMatrix(BlastParameterDefinitions.ProteinMatrix.BLOSUM62);
    }

    @Override
    public List<String> getCommands() {
        List<String>  commands = new ArrayList<String> ();
        commands.addAll(getMatrix().getCommands() );
        return commands;
    }

    @Override
    public TreeMap<String, String> getExternalCommands() {
        TreeMap<String, String> externalCommands = new TreeMap<String, String> ();
        externalCommands.putAll(getMatrix().getExternalCommands());
        return externalCommands;
    }


    @Override
    public String getClassKey() {
        return client.getClassKey();
    }

    @Override
    public void setMatrix(BlastParameterDefinitions.ProteinMatrix proteinMatrix) {
        // Stores proteinMatrix.name() so that getMatrix can rebuild the constant with valueOf; a
        // null argument fails at the name() call.
        putStringParameter(UKEY_PROTEINMATRIX, pf.createStringParameter( getOptionPrefix() + matrixOption, UKEY_PROTEINMATRIX, null, pf.createEnumParameterValueDefinition(BlastParameterDefinitions.ProteinMatrix.class), false, proteinMatrix.name()));
    }

    @Override
    public BlastParameterDefinitions.ProteinMatrix getMatrix() {
        // Enum.valueOf throws if the stored text is null or does not name a ProteinMatrix
        // constant.
        return BlastParameterDefinitions.ProteinMatrix.valueOf((String) getStringParameter(UKEY_PROTEINMATRIX).getValue());
    }

    // XOR-decodes a stored string constant with this class's five-value key
    private static String decode(String value) {
        final int[] key = {83, 97, 126, 21, 18};
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Key entries repeat every five characters, so character 7 uses key[2].
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        // Interning lets equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    public static final String UKEY_PROTEINMATRIX = decode("");
    private static final String matrixOption = decode("");

}
