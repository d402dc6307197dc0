package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.util.HashMap;
import java.util.Map;

/**
 * The residues and annotations of a sequence read from a structure, from which the sequence is built.
 */
public class SequenceDescriptor {

    private final String residues;
    private final Map<Object, Object> annotations;

    /**
     * @param residues the residue letters
     * @param annotations the annotations that the sequence gets
     */
    public SequenceDescriptor(String residues, Map<Object, Object> annotations) {
        this.residues = residues;
        // The map is stored without copying, so changes the caller makes before build show up in
        // the sequence.
        this.annotations = annotations;
    }

    /**
     * @return a new sequence of the residues, in the alphabet that they are written in, with the annotations
     */
    public Sequence build() {
        // Each call makes a new sequence with an empty name, and the alphabet is guessed from the
        // residues every time.
        Sequence sequence = FactoryManager.getInstance().getSequenceFactory().createSequence("", residues,
                AlphabetTools.guessAlphabet(residues));
        sequence.setAnnotationData(new HashMap<Object, Object>(annotations));
        return sequence;
    }
}
