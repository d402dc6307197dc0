/*
 * Keeps one integer setting, the genetic code for translating database sequences, in the parameter
 * store it shares with a client interpreter, and renders it in two command forms. The constructor
 * hands the client's AlgoParameters to the superclass, so values set here sit beside the client's
 * own. The class key comes from the client, and so can the option prefix. setDbGeneticCode or
 * setToDefault stores the value. getCommands turns it into a flag-and-value list, and
 * getExternalCommands turns it into a name-to-value map.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Commandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalCommandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.DbTranslating;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.StringTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * The genetic code used to translate the database sequences (tblastn, tblastx).
 */
public class DbTranslatingHelper extends AlgoParametersInterpreter
    implements DbTranslating, ExternalCommandable, Commandable
{

    /**
     * Supplies the class key reported by getClassKey and, when prefixes are on, the option prefix.
     */
    private AlgoParametersInterpreter client;

    /**
     * Stays empty unless the constructor was asked for option prefixes; it only changes the
     * parameter id, never the storage key.
     */
    private String optionPrefix = "";

    public DbTranslatingHelper(AlgoParametersInterpreter client,  boolean useOptionPrefixes) {
        super( client.getAlgoParameters());

        this.client = client;

        if (useOptionPrefixes) {
            // Example: a class key of "TBLASTN" gives the prefix "tblastn_", so the parameter id
            // becomes "tblastn_db_gencode".
            optionPrefix = StringTools.trim(client.getClassKey()).toLowerCase() + "_";
        }

    }

    private String getOptionPrefix() {
        return optionPrefix;
    }


    @Override
    public Set<String> getKeys() {
        // The storage key carries no prefix, so one key identifies the setting whatever the option
        // prefix is.
        return CreateSet.of(UKEY_DB_GENCODE );
    }

    @Override
    public String getClassKey() {
        return client.getClassKey();
    }

    @Override
    public void setToDefault() {
        setDbGeneticCode(1);
    }

    @Override
    public int getDbGeneticCode() {
        // Reads the storage key without a prefix, so it finds what setDbGeneticCode stored even
        // when the id was prefixed.
        return (Integer) getIntegerParameter(UKEY_DB_GENCODE).getValue();
    }

    @Override
    public void setDbGeneticCode(int dbGeneticCode) {
        // The id is the prefix plus names[1] and the display text is the storage key. The value
        // definition has minimum 1 and a null maximum, and the parameter is not required.
        putIntegerParameter(UKEY_DB_GENCODE, pf.createIntegerParameter( getOptionPrefix() + names[1], UKEY_DB_GENCODE, null, pf.createIntegerParameterValueDefinition(Integer.valueOf(1), null), false, Integer.valueOf(dbGeneticCode)));
    }



    private static final String UKEY_DB_GENCODE = "db_gencode";


    @Override
    public TreeMap<String, String> getExternalCommands() {
        TreeMap<String, String> commands = new TreeMap<String, String> ();

        // Example: with code 11 the map holds the single entry "DB_GENETIC_CODE" to "11".
        commands.put(names[2],  getDbGeneticCode() + "");
        return commands;
    }

    @Override
    public List<String> getCommands() {
        List<String> commands = new ArrayList<String> ();

        // Flag and value are separate list elements, for example ["-db_gencode", "11"], one per
        // command-line token.
        commands.add(names[0]);
        commands.add( getDbGeneticCode()+"");
        return commands;
    }

    /**
     * Index 0 is the command-line flag, index 1 the base parameter id and index 2 the external
     * command name; the three methods above depend on this order.
     */
    private static final String names[] = {
        "-db_gencode", "db_gencode", "DB_GENETIC_CODE"
    };


}
