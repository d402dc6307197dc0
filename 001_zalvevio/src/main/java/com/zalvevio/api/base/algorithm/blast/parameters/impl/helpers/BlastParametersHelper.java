/*
 * Keeps the BLAST settings shared by all programs inside the parameters object of a client
 * interpreter, under the client's class key, so they sit beside the client's own settings. These
 * are the expectation value, word size, lower case and low complexity masking, and maximum hits.
 * Each setter builds a fresh parameter through pf and puts it under a fixed key, and each getter
 * unboxes the value stored there. getCommands and getExternalCommands read through the getters, so
 * they reflect whatever the setters, or setToDefault, stored last.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.BlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Commandable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalCommandable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.StringTools;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * The parameters that all BLAST programs share: expectation value, word size, masking and the number of hits.
 * Stores them in the parameters of its client, under the client's class key.
 */
public class BlastParametersHelper extends AlgoParametersInterpreter
    implements BlastParameters, ExternalCommandable, Commandable
{

    private static final String UKEY_EVALUE = "evalue";
    private static final String UKEY_WORD_SIZE = "word_size";
    private static final String UKEY_MASK_LOWER_CASE = "mask_lower_case";
    private static final String UKEY_MASK_LOW_COMPLEXITY = "mask_low_complexity";
    private static final String UKEY_MAX_NUM_HITS = "max_num_hits";

    private static final double DEFAULT_EVALUE = 10.0;
    private static final int DEFAULT_WORD_SIZE = 11;
    private static final int DEFAULT_MAX_NUM_HITS = 250;

    /**
     * Source of the class key; the constructor also takes its parameters object.
     */
    private final AlgoParametersInterpreter client;

    /**
     * Prepended to the name of every parameter the setters create, never to the storage key.
     */
    private String optionPrefix = "";

    public BlastParametersHelper(AlgoParametersInterpreter client, boolean useOptionPrefixes) {
        super(client.getAlgoParameters());

        this.client = client;

        // The prefix is the client's class key, trimmed by StringTools.trim, lower-cased and
        // followed by an underscore. A class key that trims to Blastn gives an evalue parameter
        // named blastn_evalue, still stored under evalue.
        if (useOptionPrefixes) {
            optionPrefix = StringTools.trim(client.getClassKey()).toLowerCase() + "_";
        }
    }

    private String getOptionPrefix() {
        return optionPrefix;
    }

    @Override
    public String getClassKey() {
        return client.getClassKey();
    }

    @Override
    public Set<String> getKeys() {
        // A LinkedHashSet keeps the five keys in insertion order.
        final Set<String> keys = new LinkedHashSet<String>();
        keys.add(UKEY_EVALUE);
        keys.add(UKEY_WORD_SIZE);
        keys.add(UKEY_MASK_LOWER_CASE);
        keys.add(UKEY_MASK_LOW_COMPLEXITY);
        keys.add(UKEY_MAX_NUM_HITS);
        return keys;
    }

    /**
     * Writes each of the five settings through its setter: evalue 10.0, word size 11, lower case
     * masking off, low complexity masking on, 250 hits.
     */
    @Override
    public void setToDefault() {
        setEvalue(DEFAULT_EVALUE);
        setWord_size(DEFAULT_WORD_SIZE);
        setMaskLowerCase(false);
        setMaskLowComplexity(true);
        setMaxNumHits(DEFAULT_MAX_NUM_HITS);
    }

    @Override
    public void setEvalue(double evalue) {
        // Replaces the stored parameter with a new one on each call rather than updating a value
        // in place.
        putDoubleParameter(UKEY_EVALUE, pf.createDoubleParameter(getOptionPrefix() + UKEY_EVALUE, "", null,
                pf.createDoubleParameterValueDefinition(Double.valueOf(0.0), false, null, false), false, Double.valueOf(evalue)));
    }

    @Override
    public double getEvalue() {
        return (Double) getDoubleParameter(UKEY_EVALUE).getValue();
    }

    @Override
    public void setWord_size(int value) {
        putIntegerParameter(UKEY_WORD_SIZE, pf.createIntegerParameter(getOptionPrefix() + UKEY_WORD_SIZE, "", null,
                pf.createIntegerParameterValueDefinition(Integer.valueOf(2), null), false, Integer.valueOf(value)));
    }

    @Override
    public int getWord_size() {
        return (Integer) getIntegerParameter(UKEY_WORD_SIZE).getValue();
    }

    @Override
    public boolean isMaskLowerCase() {
        return (Boolean) getBooleanParameter(UKEY_MASK_LOWER_CASE).getValue();
    }

    @Override
    public void setMaskLowerCase(boolean maskLowerCase) {
        putBooleanParameter(UKEY_MASK_LOWER_CASE, pf.createBooleanParameter(getOptionPrefix() + UKEY_MASK_LOWER_CASE,
                "", null, pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(maskLowerCase)));
    }

    @Override
    public boolean isMaskLowComplexity() {
        return (Boolean) getBooleanParameter(UKEY_MASK_LOW_COMPLEXITY).getValue();
    }

    @Override
    public void setMaskLowComplexity(boolean maskLowComplexity) {
        putBooleanParameter(UKEY_MASK_LOW_COMPLEXITY, pf.createBooleanParameter(getOptionPrefix() + UKEY_MASK_LOW_COMPLEXITY,
                "", null, pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(maskLowComplexity)));
    }

    @Override
    public void setMaxNumHits(int maxNumHits) {
        putIntegerParameter(UKEY_MAX_NUM_HITS, pf.createIntegerParameter(getOptionPrefix() + UKEY_MAX_NUM_HITS,
                "", null, pf.createIntegerParameterValueDefinition(Integer.valueOf(1), null), false,
                Integer.valueOf(maxNumHits)));
    }

    @Override
    public int getMaxNumHits() {
        return (Integer) getIntegerParameter(UKEY_MAX_NUM_HITS).getValue();
    }

    /**
     * The options of the local BLAST programs. Masking of low complexity regions is given by the program
     * specific parameters, as its option differs between programs.
     */
    @Override
    public List<String> getCommands() {
        // Tokens come out in a fixed order, followed by -lcase_masking alone when lower case
        // masking is on; with defaults the list is -evalue 10.0 -word_size 11 -max_target_seqs
        // 250.
        final List<String> commands = new ArrayList<String>();
        commands.add("-evalue");
        commands.add(String.valueOf(getEvalue()));
        commands.add("-word_size");
        commands.add(String.valueOf(getWord_size()));
        commands.add("-max_target_seqs");
        commands.add(String.valueOf(getMaxNumHits()));
        if (isMaskLowerCase()) {
            commands.add("-lcase_masking");
        }
        return commands;
    }

    /**
     * The parameters of the NCBI BLAST URL API.
     */
    @Override
    public TreeMap<String, String> getExternalCommands() {
        // The TreeMap orders keys alphabetically: EXPECT, FILTER, HITLIST_SIZE, LCASE_MASK,
        // WORD_SIZE. With defaults it holds EXPECT 10.0, FILTER L, HITLIST_SIZE 250 and WORD_SIZE
        // 11, and LCASE_MASK is left out while that masking is off.
        final TreeMap<String, String> commands = new TreeMap<String, String>();
        commands.put("EXPECT", String.valueOf(getEvalue()));
        commands.put("WORD_SIZE", String.valueOf(getWord_size()));
        commands.put("HITLIST_SIZE", String.valueOf(getMaxNumHits()));
        if (isMaskLowerCase()) {
            commands.put("LCASE_MASK", "on");
        }
        // Unlike getCommands, this sends low complexity masking, as FILTER set to L.
        if (isMaskLowComplexity()) {
            commands.put("FILTER", "L");
        }
        return commands;
    }

}
