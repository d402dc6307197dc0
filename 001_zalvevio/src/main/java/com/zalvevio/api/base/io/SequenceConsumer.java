package com.zalvevio.api.base.io;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public interface SequenceConsumer {

    public void consume(BasicSequence sequence);

    /**
     * @return The number of sequences consumed
     */
    public int consumedSequenceCount();

    public void setAlphabet(Alphabet alphabet);

    public void startConsumingSequence();

    public void startConsumingSequence(Alphabet alphabet);

    /**
     * @return true if a sequence is currently being consumed
     */
    public boolean isConsumingSequence();

    public void consumeName(String name);

    public void consumeDescription(String desc);

    public void consumeLinearity(boolean linear);

    public void consumeFeature(Feature feature);

    public void consumeAnnotation(Object key, Object value);

    /**
     * Consume a sequence of symbols. The symbols must be written in a
     * reversible way as one character per byte.
     */
    public void consumeSymbols(byte[] symbols, int position, int len);

    /**
     * Consume a sequence of symbols. The symbols must be written in a
     * reversible way as one character per byte.
     * @return The number of symbols consumed
     */
    public int consumeSymbols(String symbols);
}
