package com.zalvevio.api.base.translation;

import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

public interface Translator extends ProgressMeasurable {

    public abstract Alphabet getAlphabetFrom();

    public abstract Alphabet getAlphabetTo();

    public abstract int numSymbols();

    public abstract byte[] translate(byte[] xlate);

    /**
     * Translate a sequence
     *
     * @param sequence sequence to be translated
     * @return the translated sequence
     */
    public abstract Sequence translate(Sequence sequence);

    public abstract Sequence translate(Sequence sequence, int base);

    public abstract char[] translate(String sequence);

    /**
     * Translate a basic sequence
     *
     * @param sequence basic sequence to be translated
     * @return the translated sequence
     */
    public abstract BasicSequence translateBasicSequence(BasicSequence sequence);

    public abstract BasicSequence translateBasicSequence(BasicSequence sequence,
                                                         int base);
}
