/*
 * Gives the lean sequence base its DNA alphabet and its own kind for copies, turns DNA into RNA
 * through text, and maps itself to and from its stored values. Storing writes the newest value
 * form, and restoring accepts three forms and hands their fields to the shared restore step.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue2;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue3;

import java.io.ObjectStreamException;

/**
 * A lean DNA sequence.
 */
final class DnaLeanSequence extends LeanSequence {

    DnaLeanSequence(String name, byte[] symbols) {
        super(name, symbols);
    }

    DnaLeanSequence() { // used by the resolvers
    }

    @Override
    protected LeanSequence create(String name, byte[] symbols) {
        // The base class builds every copy, reverse complement and subsequence through this, so
        // they all stay DNA lean sequences.
        return new DnaLeanSequence(name, symbols);
    }

    public Alphabet getAlphabet() {
        return AlphabetTools.getDnaAlphabet();
    }

    /**
     * Returns the sequence as RNA: the same sequence with U for T.
     */
    RnaLeanSequence toRna() {
        // The symbols become DNA letters, T and t become U and u, and the text is read back in the
        // RNA alphabet; the name is kept but features and annotations are not.
        String text = AlphabetTools.convertToString(symbols, getAlphabet());
        return new RnaLeanSequence(name, AlphabetTools.convertToBytes(text.replace('T', 'U').replace('t', 'u'), AlphabetTools.getRnaAlphabet()));
    }

    public void restoreState(Object state) throws ObjectStreamException {
        if (state instanceof DnaLeanSequenceValue3) {
            DnaLeanSequenceValue3 v = (DnaLeanSequenceValue3) state;
            restore(v.name, v.symbols, v.features, v.annotations);
        } else if (state instanceof DnaLeanSequenceValue2) {
            DnaLeanSequenceValue2 v = (DnaLeanSequenceValue2) state;
            restore(v.name, v.symbols, v.features, v.annotations);
        } else {
            // Any state that is not one of the two newer forms is cast to the oldest, so an
            // unrelated object throws a ClassCastException.
            DnaLeanSequenceValue v = (DnaLeanSequenceValue) state;
            restore(v.name, v.symbols, v.features, v.annotations);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        DnaLeanSequenceValue3 v = new DnaLeanSequenceValue3();
        v.name = name;
        // The symbol array itself goes into the value, while features and annotations go in as
        // fresh copies.
        v.symbols = symbols;
        v.features = featuresToStore();
        v.annotations = annotationsToStore();
        return v;
    }
}
