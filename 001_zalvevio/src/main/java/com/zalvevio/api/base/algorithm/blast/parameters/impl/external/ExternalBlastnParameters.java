/*
 * Presents the blastn parameter set over one AlgoParameters object by forwarding each getter and
 * setter to one of three helpers constructed with this object. getKeys unions the helpers' keys.
 * setToDefault resets every helper and then imposes its own database and word-size values.
 * getExternalCommands merges the helpers' command maps into one sorted map. One option key can
 * come from both the general blast helper and the external helper, and its two values are joined
 * instead of one replacing the other.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.ExternalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatchMismatchAndGapCostableHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatchMismatchAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.Set;
import java.util.TreeMap;

public final class ExternalBlastnParameters extends AlgoParametersInterpreter
        implements ExternalBlastParameters, MatchMismatchAndGapCostable {

    /**
     * Index 0 is the option key shared by two helpers, index 1 the default database and index 2
     * the class key; all three are decoded once, when the class initialises.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    /**
     * No parameter values are held in this class's own fields; every accessor below goes through
     * one of these helpers.
     */
    private final BlastParametersHelper blastParametersHelper =
            new BlastParametersHelper(this, true);
    private final MatchMismatchAndGapCostableHelper blastnParametersHelper =
            new MatchMismatchAndGapCostableHelper(this, true);
    private final ExternalBlastParametersHelper externalBlastParametersHelper =
            new ExternalBlastParametersHelper(this, true);

    // Strings are stored XOR-encoded with a repeating five-value mask.
    private static String decode(String s) {
        // Each character is XORed with a mask chosen by its index modulo 5, so indices 0 and 5
        // share mask 101 while index 7 takes mask 113; XORing with the same masks again restores
        // the input.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 76;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded strings the same object.
        return new String(chars).intern();
    }

    public ExternalBlastnParameters(AlgoParameters parameters) {
        super(parameters);
    }

    @Override
    public Set<String> getKeys() {
        // The first helper's set is extended in place with the other helpers' keys, so a key
        // reported twice appears once.
        final Set<String> keys = blastnParametersHelper.getKeys();
        keys.addAll(blastParametersHelper.getKeys());
        keys.addAll(externalBlastParametersHelper.getKeys());
        return keys;
    }

    @Override
    public void setToDefault() {
        // The helper resets run first so that the two setters after them override any helper
        // default for database or word size.
        blastnParametersHelper.setToDefault();
        blastParametersHelper.setToDefault();
        externalBlastParametersHelper.setToDefault();
        setDatabase(STRINGS[1]);
        setWord_size(11);
    }

    @Override
    public TreeMap<String, String> getExternalCommands() {
        // TreeMap keeps options sorted by key, and each later putAll replaces earlier entries with
        // the same key, so the merge order decides precedence.
        final TreeMap<String, String> commands = new TreeMap<>();
        commands.putAll(blastParametersHelper.getExternalCommands());
        final String key = STRINGS[0];
        final String option = commands.get(key);
        final TreeMap<String, String> externalBlastCommands =
                externalBlastParametersHelper.getExternalCommands();
        // Taking the key out of the external map keeps the final putAll from overwriting the
        // joined value with only the external part. With blast value "a" and external value "b"
        // the stored value is "ab"; with only "b" it is "b"; with neither, nothing is stored here.
        String externalOption = externalBlastCommands.remove(key);
        externalOption = ExternalBlastParameterTools.append(option, externalOption);
        if (externalOption != null) {
            commands.put(key, externalOption);
        }
        // The match/mismatch options, then the remaining external options, win over any earlier
        // entry with the same key.
        commands.putAll(blastnParametersHelper.getExternalCommands());
        commands.putAll(externalBlastCommands);
        return commands;
    }

    /**
     * Hit count, e-value, word size and both masking flags below belong to the general blast
     * helper.
     */
    @Override
    public int getMaxNumHits() {
        return blastParametersHelper.getMaxNumHits();
    }

    @Override
    public void setMaxNumHits(int target_seqs) {
        blastParametersHelper.setMaxNumHits(target_seqs);
    }

    /**
     * Scoring costs are held by the match/mismatch helper.
     */
    @Override
    public BlastParameterDefinitions.MatchMismatchAndGapCost getMatchMismatchAndGapCosts() {
        return blastnParametersHelper.getMatchMismatchAndGapCosts();
    }

    @Override
    public void setMatchMismatchAndGapCost(BlastParameterDefinitions.MatchMismatchAndGapCost score) {
        blastnParametersHelper.setMatchMismatchAndGapCost(score);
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
    public void setMaskLowerCase(boolean lcase_masking) {
        blastParametersHelper.setMaskLowerCase(lcase_masking);
    }

    @Override
    public boolean isMaskLowComplexity() {
        return blastParametersHelper.isMaskLowComplexity();
    }

    @Override
    public void setMaskLowComplexity(boolean dust) {
        blastParametersHelper.setMaskLowComplexity(dust);
    }

    /**
     * Human-repeat and lookup masking, the Entrez query and the database are held by the external
     * helper.
     */
    @Override
    public boolean isMaskHumanRepeats() {
        return externalBlastParametersHelper.isMaskHumanRepeats();
    }

    @Override
    public void setMaskHumanRepeats(boolean humanRepeatMasking) {
        externalBlastParametersHelper.setMaskHumanRepeats(humanRepeatMasking);
    }

    @Override
    public boolean isMaskForLookup() {
        return externalBlastParametersHelper.isMaskForLookup();
    }

    @Override
    public void setMaskForLookup(boolean maskingForLookup) {
        externalBlastParametersHelper.setMaskForLookup(maskingForLookup);
    }

    @Override
    public String getEntrezQuery() {
        return externalBlastParametersHelper.getEntrezQuery();
    }

    @Override
    public void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery query) {
        externalBlastParametersHelper.setEntrezQuery(query);
    }

    @Override
    public void setEntrezQuery(String entrezQuery) {
        externalBlastParametersHelper.setEntrezQuery(entrezQuery);
    }

    @Override
    public String getDatabase() {
        return externalBlastParametersHelper.getDatabase();
    }

    @Override
    public void setDatabase(String database) {
        externalBlastParametersHelper.setDatabase(database);
    }

    /**
     * Returns the decoded constant at index 2, one interned instance on every call.
     */
    @Override
    public String getClassKey() {
        return STRINGS[2];
    }
}
