/*
 * Gives the lean sequence base class its RNA behaviour: the RNA alphabet, a factory hook returning
 * this same class, conversion to DNA, and conversion to and from the stored value objects. toDna
 * goes through text: the symbol indices become letters in the RNA alphabet, U and u are replaced
 * by T and t, and the letters are turned back into indices of the DNA alphabet. Writing always
 * produces the third value form, and restoring accepts all three.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue2;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue3;

import java.io.ObjectStreamException;

/**
 * A lean RNA sequence.
 */
final class RnaLeanSequence extends LeanSequence {

    RnaLeanSequence(String name, byte[] symbols) {
        super(name, symbols);
    }

    RnaLeanSequence() { // used by the resolvers
    }

    @Override
    protected LeanSequence create(String name, byte[] symbols) {
        return new RnaLeanSequence(name, symbols);
    }

    public Alphabet getAlphabet() {
        return AlphabetTools.getRnaAlphabet();
    }

    /**
     * Returns the sequence as DNA: the same sequence with T for U.
     */
    DnaLeanSequence toDna() {
        // The round trip through text re-encodes the letters in the DNA alphabet instead of
        // copying RNA indices; for example AUG becomes the text AUG, then ATG, then DNA indices.
        String text = AlphabetTools.convertToString(symbols, getAlphabet());
        return new DnaLeanSequence(name, AlphabetTools.convertToBytes(text.replace('U', 'T').replace('u', 't'), AlphabetTools.getDnaAlphabet()));
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // Same order as the other lean sequence: third form, then second, and anything else is
        // cast to the first.
        if (state instanceof RnaLeanSequenceValue3) {
            RnaLeanSequenceValue3 v = (RnaLeanSequenceValue3) state;
            restore(v.name, v.symbols, v.features, v.annotations);
        } else if (state instanceof RnaLeanSequenceValue2) {
            RnaLeanSequenceValue2 v = (RnaLeanSequenceValue2) state;
            restore(v.name, v.symbols, v.features, v.annotations);
        } else {
            RnaLeanSequenceValue v = (RnaLeanSequenceValue) state;
            restore(v.name, v.symbols, v.features, v.annotations);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        RnaLeanSequenceValue3 v = new RnaLeanSequenceValue3();
        v.name = name;
        v.symbols = symbols;
        v.features = featuresToStore();
        v.annotations = annotationsToStore();
        return v;
    }
}
