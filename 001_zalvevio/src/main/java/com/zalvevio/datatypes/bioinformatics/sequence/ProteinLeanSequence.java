/*
 * Gives the lean sequence base class its protein behaviour: the protein alphabet for reading the
 * symbol bytes, a factory hook that makes new instances of this same class, and conversion to and
 * from the stored value objects. Writing always produces the third value form, while restoring
 * accepts any of the three forms, so sequences stored in the older forms still load.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue2;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue3;

import java.io.ObjectStreamException;

/**
 * A lean protein sequence.
 */
final class ProteinLeanSequence extends LeanSequence {

    ProteinLeanSequence(String name, byte[] symbols) {
        super(name, symbols);
    }

    ProteinLeanSequence() { // used by the resolvers
    }

    @Override
    protected LeanSequence create(String name, byte[] symbols) {
        // Lets the base class make new sequences of the same kind without naming the subclass.
        return new ProteinLeanSequence(name, symbols);
    }

    public Alphabet getAlphabet() {
        return AlphabetTools.getProteinAlphabet();
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // The newest form is tested first; any state that is neither the third nor the second form
        // is cast to the first, so an unrelated object ends in a ClassCastException.
        if (state instanceof ProteinLeanSequenceValue3) {
            ProteinLeanSequenceValue3 v = (ProteinLeanSequenceValue3) state;
            restore(v.name, v.symbols, v.features, v.annotations);
        } else if (state instanceof ProteinLeanSequenceValue2) {
            ProteinLeanSequenceValue2 v = (ProteinLeanSequenceValue2) state;
            restore(v.name, v.symbols, v.features, v.annotations);
        } else {
            ProteinLeanSequenceValue v = (ProteinLeanSequenceValue) state;
            restore(v.name, v.symbols, v.features, v.annotations);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        ProteinLeanSequenceValue3 v = new ProteinLeanSequenceValue3();
        v.name = name;
        v.symbols = symbols;
        v.features = featuresToStore();
        v.annotations = annotationsToStore();
        return v;
    }
}
