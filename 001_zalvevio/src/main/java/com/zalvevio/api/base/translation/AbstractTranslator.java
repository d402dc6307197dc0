package com.zalvevio.api.base.translation;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Base of the translators: translates sequences and strings through {@link #translate(byte[])},
 * which a subclass implements on symbol indices.
 */
public abstract class AbstractTranslator extends AbstractProgressMeasurable implements Translator {

    protected Alphabet alphabetFrom;

    protected Alphabet alphabetTo;

    public Alphabet getAlphabetFrom() {
        return alphabetFrom;
    }

    public Alphabet getAlphabetTo() {
        return alphabetTo;
    }

    public Sequence translate(Sequence sequence) {
        return translate(sequence, 0);
    }

    /**
     * Translate a sequence from the given position on; symbols after the last whole group of
     * {@link #numSymbols()} symbols are left out.
     *
     * @param sequence sequence to be translated
     * @param base the position of the first symbol to translate
     * @return the translated sequence
     */
    public Sequence translate(Sequence sequence, int base) {
        // The symbols are cut before translate(byte[]) sees them, so the subclass always gets
        // whole groups.
        byte[] translated = translate(symbolsFrom(sequence.getSymbols(), base));
        return FactoryManager.getInstance().getSequenceFactory().createSequence(sequence.getName(), translated,
                alphabetTo.getType());
    }

    /**
     * Unlike the sequence methods, this passes the string's symbols uncut, so any leftover symbols
     * are left to the subclass.
     */
    public char[] translate(String sequence) {
        return alphabetTo.getCharNames(translate(alphabetFrom.getSymbolIndices(sequence)));
    }

    public BasicSequence translateBasicSequence(BasicSequence sequence) {
        return translateBasicSequence(sequence, 0);
    }

    public BasicSequence translateBasicSequence(BasicSequence sequence, int base) {
        byte[] translated = translate(symbolsFrom(sequence.getSymbols(), base));
        // A Sequence is named by its name, any other BasicSequence by its id.
        String name = sequence instanceof Sequence ? ((Sequence) sequence).getName() : sequence.getId();
        return FactoryManager.getInstance().getSequenceFactory().createBasicSequence(name, translated,
                alphabetTo.getType());
    }

    /* The symbols from base on, cut to a whole number of groups of numSymbols() */
    private byte[] symbolsFrom(byte[] symbols, int base) {
        int group = numSymbols();
        // Example: 10 symbols, base 2, groups of 3 leave 8 symbols, cut to 6.
        int length = Math.max(0, symbols.length - base);
        length -= length % group;
        byte[] result = new byte[length];
        System.arraycopy(symbols, base, result, 0, length);
        return result;
    }
}
