/*
 * Holds the query genetic code as an integer parameter in the client's AlgoParameters and emits it
 * in two forms: a flag-and-value pair from getCommands and a single entry from
 * getExternalCommands. Three names are used: names[1], with the optional client-key prefix, names
 * the stored parameter; names[0] is the flag; names[2] is the external key. The code must be set
 * before either output is built, for example by setToDefault, which uses 1.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Commandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalCommandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.QueryTranslating;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.StringTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class QueryTranslatingHelper extends AlgoParametersInterpreter
    implements QueryTranslating, ExternalCommandable, Commandable
{

    private AlgoParametersInterpreter client;

    private String optionPrefix = "";

    public QueryTranslatingHelper(AlgoParametersInterpreter client,  boolean useOptionPrefixes) {
        super( client.getAlgoParameters());

        this.client = client;

        if (useOptionPrefixes) {
            // A client key "ABC" yields the prefix "abc"; when prefixes are off, the prefix stays
            // empty.
            optionPrefix = StringTools.trim(client.getClassKey()).toLowerCase() + "";
        }

    }

    private String getOptionPrefix() {
        return optionPrefix;
    }


    @Override
    public Set<String> getKeys() {
        return CreateSet.of(UKEY_QUERY_GENCODE );
    }

    @Override
    public String getClassKey() {
        return client.getClassKey();
    }

    @Override
    public void setToDefault() {
        setQueryGeneticCode(1);
    }

    @Override
    public int getQueryGeneticCode() {
        // The stored value is cast to Integer and unboxed, so a null value throws a
        // NullPointerException here and in both output methods.
        return (Integer) getIntegerParameter(UKEY_QUERY_GENCODE).getValue();
    }

    @Override
    public void setQueryGeneticCode(int queryGeneticCode) {
        putIntegerParameter(UKEY_QUERY_GENCODE, pf.createIntegerParameter( getOptionPrefix() + names[1], UKEY_QUERY_GENCODE, null, pf.createIntegerParameterValueDefinition(Integer.valueOf(1), null), false, Integer.valueOf(queryGeneticCode)));
    }

    // XOR-decodes a stored string constant with this class's five-value key
    private static String decode(String value) {
        final int[] key = {103, 18, 46, 105, 85};
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }


    private static final String UKEY_QUERY_GENCODE = decode("");


    @Override
    public TreeMap<String, String> getExternalCommands() {
        TreeMap<String, String> commands = new TreeMap<String, String> ();

        // The int is written as decimal text, so code 11 gives the entry names[2] → "11".
        commands.put(names[2],  getQueryGeneticCode() + "");
        return commands;
    }

    @Override
    public List<String> getCommands() {
        List<String> commands = new ArrayList<String> ();

        // Flag and value are added as two separate list elements, for example [names[0], "11"] for
        // code 11.
        commands.add(names[0]);
        commands.add( getQueryGeneticCode()+"");
        return commands;
    }

    private static final String names[] = {
        decode(""), decode(""), decode("")
    };


}
