/*
 * Holds an adapter's name, residues, strand, action and alignment scores as plain fields. For
 * serialization, writeReplace stores the object as a TrimAdapterValue, with the enums as their
 * names and the four scores as an int array. restoreState reads such a value back into the fields,
 * which the no-argument constructor leaves null. Both methods use the same order for the scores,
 * and null strand, action and scores stay null both ways.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.trim;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.trim.TrimAdapterValue;

import java.io.ObjectStreamException;

/**
 * The adapters the program makes (see {@link TrimAdapterTools}).
 */
public class TrimAdapterImpl implements TrimAdapter, Replaceable {

    private static final long serialVersionUID = 3869104758162364802L;

    private String name;

    private String sequence;

    private TrimStrand strand;

    private TrimAction action;

    private TrimAlignScores scores;

    public TrimAdapterImpl(String name, String sequence, TrimStrand strand, TrimAction action, TrimAlignScores scores) {
        this.name = name;
        this.sequence = sequence;
        this.strand = strand;
        this.action = action;
        this.scores = scores;
    }

    /**
     * Leaves every field null until restoreState fills it.
     */
    @Deprecated
    public TrimAdapterImpl() {
    }

    public String getName() {
        return name;
    }

    public String getSequence() {
        return sequence;
    }

    public TrimStrand getStrand() {
        return strand;
    }

    public TrimAction getAction() {
        return action;
    }

    public TrimAlignScores getAlignScores() {
        return scores;
    }

    public TrimAdapter createObject() {
        // The copy holds the same TrimAlignScores instance, whose fields are final.
        return new TrimAdapterImpl(name, sequence, strand, action, scores);
    }

    @Override
    public String toString() {
        return name;
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        TrimAdapterValue value = new TrimAdapterValue();
        value.name = name;
        value.sequence = sequence;
        // Enums are stored by name, so the value holds only strings.
        value.strand = strand == null ? null : strand.name();
        value.action = action == null ? null : action.name();
        if (scores != null) {
            // The order is match, mismatch, gapOpen, gapExtend, and restoreState reads the scores
            // back in the same order.
            value.scores = new int[] { scores.match, scores.mismatch, scores.gapOpen, scores.gapExtend };
        }
        return value;
    }

    @Deprecated
    public void restoreState(Object state) {
        // Any state that is not a TrimAdapterValue fails with a ClassCastException.
        TrimAdapterValue value = (TrimAdapterValue) state;
        name = value.name;
        sequence = value.sequence;
        // Enum.valueOf throws IllegalArgumentException for a name that the enum does not declare.
        strand = value.strand == null ? null : TrimStrand.valueOf(value.strand);
        action = value.action == null ? null : TrimAction.valueOf(value.action);
        scores = value.scores == null ? null
                : new TrimAlignScores(value.scores[0], value.scores[1], value.scores[2], value.scores[3]);
    }

}
