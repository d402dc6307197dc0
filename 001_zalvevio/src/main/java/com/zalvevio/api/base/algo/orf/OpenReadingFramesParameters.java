/*
 * Declares the nine settings of the open reading frame search as typed keys bound to this
 * interpreter, and lists them all in one key container. The container then answers key lookup, key
 * objects and resetting to defaults. The parameters object given at construction goes to the
 * superclass, and getClassKey supplies the name the settings are grouped under. Fields initialize
 * in textual order, so the container must stay declared after every key it lists.
 */
package com.zalvevio.api.base.algo.orf;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.EnumKey;
import com.zalvevio.api.base.algorithm.parameter.keys.GeneticCodeKey;
import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.KeyContainer;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;
import com.zalvevio.api.base.algorithm.parameter.keys.StringKey;

import java.util.Collection;
import java.util.Set;

/**
 * The parameters of the search for open reading frames.
 */
public class OpenReadingFramesParameters extends AlgoParametersInterpreter {

    /**
     * Name that getClassKey returns, grouping these settings in the parameters object.
     */
    private static final String CLASS_KEY = "open_reading_frames";

    /**
     * Which codons start a reading frame.
     */
    public enum StartCodonMode {
        /** Only AUG. */
        AUG,
        /** Any codon. */
        ANY,
        /** The start codons of the genetic code. */
        CODE,
        /** The codons of the start codon list. */
        LIST
    }

    /**
     * Chooses which codons may open a frame: with LIST the codons come from startCodons, and the
     * default AUG accepts only that codon.
     */
    public final EnumKey<StartCodonMode> startCodonMode = Keys.newEnumKey(this, "start_codon_mode", StartCodonMode.class)
            .defaultsTo(StartCodonMode.AUG)
            .labelled("")
            .describedAs("")
            .done();

    /**
     * Takes between 0 and 64 values; 64 is every codon that three positions over four bases can
     * form.
     */
    public final StringKey startCodons = Keys.newStringKey(this, "start_codons")
            .defaultsTo("AUG")
            .withMultiplicity(0, 64)
            .labelled("")
            .describedAs("")
            .done();

    public final BooleanKey bothStrands = Keys.newBooleanKey(this, "both_strands")
            .defaultsTo(true)
            .labelled("")
            .describedAs("")
            .done();

    public final BooleanKey openEndedSequence = Keys.newBooleanKey(this, "open_ended_sequence")
            .defaultsTo(false)
            .labelled("")
            .describedAs("")
            .done();

    public final GeneticCodeKey geneticCode = Keys.newGeneticCodeKey(this, "genetic_code")
            .defaultsToCodeNumber(1)
            .labelled("")
            .describedAs("")
            .done();

    public final BooleanKey stopCodonIncluded = Keys.newBooleanKey(this, "stop_codon_included")
            .defaultsTo(false)
            .labelled("")
            .describedAs("")
            .done();

    /**
     * The lowest accepted value is 1, and null is passed as the upper bound.
     */
    public final IntegerKey minLength = Keys.newIntegerKey(this, "min_length")
            .defaultsTo(100)
            .minMax(1, null)
            .labelled("")
            .describedAs("")
            .done();

    public final BooleanKey createAnnotatedSequence = Keys.newBooleanKey(this, "create_annotated_sequence")
            .defaultsTo(true)
            .labelled("")
            .describedAs("")
            .done();

    public final BooleanKey createTable = Keys.newBooleanKey(this, "create_table")
            .defaultsTo(false)
            .labelled("")
            .describedAs("")
            .done();

    /**
     * Each key must be listed here for getKeys, getKeyObjects and setToDefault to cover it; a key
     * left out keeps its field but is neither reported nor reset.
     */
    private final KeyContainer container = new KeyContainer(startCodonMode, startCodons, bothStrands,
            openEndedSequence, geneticCode, stopCodonIncluded, minLength, createAnnotatedSequence, createTable);

    public OpenReadingFramesParameters(AlgoParameters parameters) {
        super(parameters);
    }

    @Override
    public String getClassKey() {
        return CLASS_KEY;
    }

    @Override
    public Set<String> getKeys() {
        return container.getKeySet();
    }

    @Override
    public Collection<Key<?>> getKeyObjects() {
        return container.getKeys();
    }

    /**
     * Resets only the keys listed in the container.
     */
    @Override
    public void setToDefault() {
        container.setToDefault();
    }
}
