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

    public final EnumKey<StartCodonMode> startCodonMode = Keys.newEnumKey(this, "start_codon_mode", StartCodonMode.class)
            .defaultsTo(StartCodonMode.AUG)
            .labelled("Start codon")
            .describedAs("Which codons start an open reading frame")
            .done();

    public final StringKey startCodons = Keys.newStringKey(this, "start_codons")
            .defaultsTo("AUG")
            .withMultiplicity(0, 64)
            .labelled("Start codons")
            .describedAs("The start codons used when the start codons are given as a list")
            .done();

    public final BooleanKey bothStrands = Keys.newBooleanKey(this, "both_strands")
            .defaultsTo(true)
            .labelled("Both strands")
            .describedAs("Search the reverse strand too")
            .done();

    public final BooleanKey openEndedSequence = Keys.newBooleanKey(this, "open_ended_sequence")
            .defaultsTo(false)
            .labelled("Open-ended sequence")
            .describedAs("Allow reading frames that run off the ends of the sequence")
            .done();

    public final GeneticCodeKey geneticCode = Keys.newGeneticCodeKey(this, "genetic_code")
            .defaultsToCodeNumber(1)
            .labelled("Genetic code")
            .describedAs("The genetic code that gives the start and stop codons")
            .done();

    public final BooleanKey stopCodonIncluded = Keys.newBooleanKey(this, "stop_codon_included")
            .defaultsTo(false)
            .labelled("Include stop codon")
            .describedAs("Include the stop codon in the annotation")
            .done();

    public final IntegerKey minLength = Keys.newIntegerKey(this, "min_length")
            .defaultsTo(100)
            .minMax(1, null)
            .labelled("Minimum length (codons)")
            .describedAs("The minimum number of codons of a reading frame")
            .done();

    public final BooleanKey createAnnotatedSequence = Keys.newBooleanKey(this, "create_annotated_sequence")
            .defaultsTo(true)
            .labelled("Add annotations")
            .describedAs("Annotate the open reading frames on the sequences")
            .done();

    public final BooleanKey createTable = Keys.newBooleanKey(this, "create_table")
            .defaultsTo(false)
            .labelled("Create table")
            .describedAs("Make a table of the open reading frames")
            .done();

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

    @Override
    public void setToDefault() {
        container.setToDefault();
    }
}
