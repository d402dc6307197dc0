/*
 * Holds the settings for an externally run BLAST search by passing every getter and setter to one
 * of four helper objects, each built with this instance and the flag true. getExternalCommands
 * merges the helpers' argument maps into one sorted map. One key that both the base and external
 * helpers can supply is joined rather than overwritten. getKeys unions the helpers' key sets.
 * setToDefault resets every helper and then sets the database from the static string table, which
 * the class initializer fills before any instance can exist.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.DbTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.ExternalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixAndGapCostableHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.DbTranslating;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatrixAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.Set;
import java.util.TreeMap;

public final class ExternaltBlastnParameters extends AlgoParametersInterpreter implements DbTranslating, ExternalBlastParameters, MatrixAndGapCostable {

    /**
     * Java runs these three field initializers after super(parameters) returns and before the
     * constructor body, so they are ready before the external helper below is built.
     */
    private final DbTranslatingHelper dbTranslatingHelper = new DbTranslatingHelper(this, true);
    private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
    private final ExternalBlastParametersHelper externalBlastParametersHelper;
    private final MatrixAndGapCostableHelper matrixAndGapCostHelper = new MatrixAndGapCostableHelper(this, true);

    public ExternaltBlastnParameters(AlgoParameters parameters) {
        super(parameters);
        // Built in the constructor body, so it is always the last helper created.
        this.externalBlastParametersHelper = new ExternalBlastParametersHelper(this, true);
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
    public BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts() {
        return matrixAndGapCostHelper.getMatrixAndGapCosts();
    }

    @Override
    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        matrixAndGapCostHelper.setMatrix(matrix);
    }

    @Override
    public void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost matrixAndGapCosts) {
        matrixAndGapCostHelper.setMatrixAndGapCosts(matrixAndGapCosts);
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
    public TreeMap<String, String> getExternalCommands() {
        // A fresh TreeMap keeps keys sorted. Later putAll calls overwrite earlier ones, so for a
        // key reported by several helpers the last helper merged wins.
        TreeMap<String, String> commands = new TreeMap<String, String>();
        commands.putAll(this.blastParametersHelper.getExternalCommands());

        // Entry 1 of the string table names the one argument that both the base helper and the
        // external helper may supply. Their two values are combined here instead of one replacing
        // the other.
        String removeKey = strings[1];
        String removeString = commands.get(removeKey);
        TreeMap<String, String> externalCommands = this.externalBlastParametersHelper.getExternalCommands();
        // Taking the key out of the external map stops the bulk copy of that map below from
        // replacing the joined value with the external helper's bare one.
        String externalExtraArgument = externalCommands.remove(removeKey);
        // If append yields null, nothing is put, and the base helper's entry copied above, if any,
        // stays.
        String commandLine = ExternalBlastParameterTools.append(removeString, externalExtraArgument);

        // Only while ExternaltBlastxParameters.controlFlag is 0 are the joined entry and the other
        // helpers' arguments added. For any other value the map holds just the base helper's
        // entries.
        if (ExternaltBlastxParameters.controlFlag == 0) {
            if (commandLine != null) {
                commands.put(removeKey, commandLine);
            }
            commands.putAll(this.dbTranslatingHelper.getExternalCommands());
            commands.putAll(externalCommands);
            // Merged last, so matrix and gap-cost arguments win over any same key from earlier
            // helpers.
            commands.putAll(matrixAndGapCostHelper.getExternalCommands());
        }
        return commands;
    }

    @Override
    public void setToDefault() {
        this.blastParametersHelper.setToDefault();
        this.externalBlastParametersHelper.setToDefault();
        this.matrixAndGapCostHelper.setToDefault();
        this.dbTranslatingHelper.setToDefault();
        // The database getter and setter go through the external helper, so this runs after that
        // helper's reset; otherwise the reset could replace it.
        this.setDatabase(strings[0]);
    }

    @Override
    public Set<String> getKeys() {
        // The other helpers' keys are added to the set returned by the db-translating helper. Keys
        // shared by several helpers collapse to one entry, as in any Set.
        Set<String> keys = this.dbTranslatingHelper.getKeys();
        keys.addAll(blastParametersHelper.getKeys());
        keys.addAll(matrixAndGapCostHelper.getKeys());
        keys.addAll(externalBlastParametersHelper.getKeys());
        return keys;
    }

    @Override
    public String getClassKey() {
        // The class key is entry 2 of the static string table.
        return strings[2];
    }

    /**
     * Written once by the static initializer, in slot order 0, 1, 2. Above, entry 0 is used as the
     * default database, entry 1 as the shared command key, and entry 2 as the class key.
     */
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        // Values go into result through target and slot, and result is assigned to strings only
        // after the last slot is written.
        String[] result = new String[3];
        String[] target = result;
        int slot = 0;
        String encoded = "";
        // state selects the slot for the value being built: -1 writes slot 0, 0 writes slot 1, and
        // 1 writes slot 2 and then publishes the array.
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
            // Only a one-character input passes through the per-character XOR step before being
            // stored. Every other length is stored as read.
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
                        // Each character's key is chosen by its position modulo 5, so the keys
                        // repeat every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 107;
                                break;
                            case 1:
                                key = 42;
                                break;
                            case 2:
                                key = 82;
                                break;
                            case 3:
                                key = 49;
                                break;
                            default:
                                key = 95;
                                break;
                        }
                        work[index] = (char) (c ^ key);
                        pos++;
                        // end is the input length, so for any non-empty input this leaves after a
                        // single character, and the loop below checks whether all characters are
                        // done.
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
                    // intern returns the pooled instance, so equal strings from the table share
                    // one object.
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[slot] = value;
                            target = result;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            // Restarts the outer loop with the next slot's input and a fresh
                            // position.
                            continue outer;
                        case 1:
                            target[slot] = value;
                            // The static final field is assigned exactly once, here, before both
                            // loops are left.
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
                // Reached only while characters remain. It sends control back through the XOR step
                // for the next position.
                decoded = 0;
            }
        }
    }
}
