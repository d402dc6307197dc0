/*
 * Holds BLAST search settings that add a query genetic code, a database genetic code and a protein
 * matrix to the common and external options. Every getter and setter goes to one of five helpers
 * built with this instance. getExternalCommands merges their argument maps and joins one shared
 * key from the base and external helpers. How much it merges depends on the public static
 * controlFlag, which both this class and ExternaltBlastnParameters read. setToDefault resets each
 * helper, then applies a database from the static string table and a fixed word size.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.DbTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.ExternalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.QueryTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.DbTranslating;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Matrixable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.QueryTranslating;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.util.Set;
import java.util.TreeMap;

public final class ExternaltBlastxParameters extends AlgoParametersInterpreter implements Matrixable, QueryTranslating, DbTranslating, ExternalBlastParameters {

    /**
     * Four helpers receive the flag true and the matrix helper receives false. What the flag
     * changes is decided inside the helpers.
     */
    private final QueryTranslatingHelper queryTranslatingHelper = new QueryTranslatingHelper(this, true);
    private final DbTranslatingHelper dbTranslatingHelper = new DbTranslatingHelper(this, true);
    private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
    private final ExternalBlastParametersHelper externalBlastParametersHelper = new ExternalBlastParametersHelper(this, true);
    private final MatrixHelper matrixHelper = new MatrixHelper(this, false);

    /**
     * Every helper is a field initializer, so all five exist as soon as super(parameters) returns.
     */
    public ExternaltBlastxParameters(AlgoParameters parameters) {
        super(parameters);
    }

    @Override
    public int getMaxNumHits() {
        return blastParametersHelper.getMaxNumHits();
    }

    @Override
    public void setMaxNumHits(int maxNumHits) {
        blastParametersHelper.setMaxNumHits(maxNumHits);
    }

    @Override
    public double getEvalue() {
        return blastParametersHelper.getEvalue();
    }

    @Override
    public int getWord_size() {
        return blastParametersHelper.getWord_size();
    }

    @Override
    public void setEvalue(double evalue) {
        blastParametersHelper.setEvalue(evalue);
    }

    @Override
    public void setWord_size(int word_size) {
        blastParametersHelper.setWord_size(word_size);
    }

    @Override
    public boolean isMaskLowerCase() {
        return blastParametersHelper.isMaskLowerCase();
    }

    @Override
    public void setMaskLowerCase(boolean maskLowerCase) {
        blastParametersHelper.setMaskLowerCase(maskLowerCase);
    }

    @Override
    public boolean isMaskLowComplexity() {
        return blastParametersHelper.isMaskLowComplexity();
    }

    @Override
    public void setMaskLowComplexity(boolean maskLowComplexity) {
        blastParametersHelper.setMaskLowComplexity(maskLowComplexity);
    }

    @Override
    public boolean isMaskHumanRepeats() {
        return externalBlastParametersHelper.isMaskHumanRepeats();
    }

    @Override
    public void setMaskHumanRepeats(boolean maskHumanRepeats) {
        externalBlastParametersHelper.setMaskHumanRepeats(maskHumanRepeats);
    }

    @Override
    public boolean isMaskForLookup() {
        return externalBlastParametersHelper.isMaskForLookup();
    }

    @Override
    public void setMaskForLookup(boolean maskForLookup) {
        externalBlastParametersHelper.setMaskForLookup(maskForLookup);
    }

    @Override
    public String getEntrezQuery() {
        return externalBlastParametersHelper.getEntrezQuery();
    }

    @Override
    public void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery entrezQuery) {
        externalBlastParametersHelper.setEntrezQuery(entrezQuery);
    }

    @Override
    public void setEntrezQuery(String entrezQuery) {
        externalBlastParametersHelper.setEntrezQuery(entrezQuery);
    }

    @Override
    public int getQueryGeneticCode() {
        return this.queryTranslatingHelper.getQueryGeneticCode();
    }

    @Override
    public void setQueryGeneticCode(int queryGeneticCode) {
        this.queryTranslatingHelper.setQueryGeneticCode(queryGeneticCode);
    }

    @Override
    public int getDbGeneticCode() {
        return this.dbTranslatingHelper.getDbGeneticCode();
    }

    @Override
    public void setDbGeneticCode(int dbGeneticCode) {
        this.dbTranslatingHelper.setDbGeneticCode(dbGeneticCode);
    }

    @Override
    public String getDatabase() {
        return this.externalBlastParametersHelper.getDatabase();
    }

    @Override
    public void setDatabase(String database) {
        this.externalBlastParametersHelper.setDatabase(database);
    }

    @Override
    public void setToDefault() {
        this.blastParametersHelper.setToDefault();
        this.externalBlastParametersHelper.setToDefault();
        this.queryTranslatingHelper.setToDefault();
        this.dbTranslatingHelper.setToDefault();
        // Entry 0 of the string table is applied after the external helper's reset, because that
        // helper holds the database and its reset could otherwise replace it.
        this.setDatabase(strings[0]);
        this.matrixHelper.setToDefault();
        // The word size of 3 comes after blastParametersHelper.setToDefault, so it replaces
        // whatever word size that reset chose. Moving this line before that reset would lose it.
        this.setWord_size(3);
    }

    @Override
    public TreeMap<String, String> getExternalCommands() {
        // The static flag is read once, so both checks below see the same value within one call.
        int flag = ExternaltBlastxParameters.controlFlag;
        TreeMap<String, String> result = new TreeMap<String, String>();
        // A new sorted map is seeded with the base helper's arguments. Later putAll calls
        // overwrite same-named keys, so merge order decides which helper wins.
        result.putAll(blastParametersHelper.getExternalCommands());

        // Entry 1 names the argument both the base and external helpers can supply. Its two values
        // are joined into a single command-line entry.
        String removeKey = strings[1];
        String removeString = result.get(removeKey);
        TreeMap<String, String> externalCommands = this.externalBlastParametersHelper.getExternalCommands();
        // Removing the key keeps the bulk copy of externalCommands below from overwriting the
        // joined value with the external helper's own value.
        String externalExtraArgument = externalCommands.remove(removeKey);
        String commandLine = ExternalBlastParameterTools.append(removeString, externalExtraArgument);

        // With flag 0, the joined entry and the query, database, external and matrix arguments are
        // all added. With any other value the map keeps only the base helper's entries.
        if (flag == 0) {
            if (commandLine != null) {
                // A null result from append leaves the base helper's copied entry, if present, as
                // it is.
                result.put(removeKey, commandLine);
            }
            result.putAll(this.queryTranslatingHelper.getExternalCommands());
            result.putAll(this.dbTranslatingHelper.getExternalCommands());
            result.putAll(externalCommands);
            // Matrix arguments are merged last and so override any same key from the helpers
            // before them.
            result.putAll(matrixHelper.getExternalCommands());
        }
        if (flag != 0) {
            // For a nonzero flag, each call flips the shared static AbstractClcObject.a, so its
            // final value depends on whether the number of such calls is odd or even.
            AbstractClcObject.a = !AbstractClcObject.a;
        }
        return result;
    }

    @Override
    public Set<String> getKeys() {
        // Keys from all five helpers are added into the set the db-translating helper returns, and
        // duplicates collapse to one.
        Set<String> keys = this.dbTranslatingHelper.getKeys();
        keys.addAll(queryTranslatingHelper.getKeys());
        keys.addAll(blastParametersHelper.getKeys());
        keys.addAll(externalBlastParametersHelper.getKeys());
        keys.addAll(matrixHelper.getKeys());
        return keys;
    }

    @Override
    public String getClassKey() {
        // The class key is entry 2 of the static string table.
        return strings[2];
    }

    @Override
    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        matrixHelper.setMatrix(matrix);
    }

    @Override
    public BlastParameterDefinitions.ProteinMatrix getMatrix() {
        return matrixHelper.getMatrix();
    }

    /**
     * Set once by the static initializer below. Entries 0, 1 and 2 serve as the default database,
     * the shared command key and the class key in the methods above.
     */
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        // Values are written into result through target and slot. The array reaches strings only
        // after all three slots are filled.
        String[] result = new String[3];
        String[] target = result;
        int slot = 0;
        String encoded = "";
        // The starting state -1 sends the first value to slot 0. State 0 then writes slot 1, and
        // state 1 writes slot 2 and ends the loop.
        int state = -1;
        outer:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int decoded;
            // Only an input of exactly one character goes through the XOR step. Any other length
            // is stored without change.
            if (length == 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char c = work[index];
                        int key;
                        // The key for a character depends on its position modulo 5, so the same
                        // five keys repeat along the input.
                        switch (pos % 5) {
                            case 0:
                                key = 71;
                                break;
                            case 1:
                                key = 60;
                                break;
                            case 2:
                                key = 88;
                                break;
                            case 3:
                                key = 30;
                                break;
                            default:
                                key = 18;
                                break;
                        }
                        work[index] = (char) (c ^ key);
                        pos++;
                        // Since end is the input length, any non-empty input leaves here after one
                        // character and returns to the completion check.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        index = end;
                    }
                    decoded = 1;
                    continue;
                }
                if (end <= pos) {
                    // Interning makes equal strings from the table share the pooled instance.
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[slot] = value;
                            target = result;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            // Moves on to slot 2 with a fresh input and position.
                            continue outer;
                        case 1:
                            target[slot] = value;
                            // The final field receives the finished array exactly once before both
                            // loops exit.
                            strings = result;
                            break outer;
                        default:
                            target[slot] = value;
                            target = result;
                            slot = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                // Runs only while characters remain, and routes the next position back through the
                // XOR step.
                decoded = 0;
            }
        }
    }

    /**
     * Public, static and mutable, and read by getExternalCommands in this class and in
     * ExternaltBlastnParameters. Its starting value of 0 is the one that makes both classes return
     * their full argument maps.
     */
    public static int controlFlag = 0;
}
