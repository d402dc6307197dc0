package com.zalvevio.baseimplementation.importplugins;

import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * A tokenizer of a text format: subclasses set the syntax of the stream tokenizer
 * in <code>init()</code>, which the constructor calls.
 */
abstract class TextTokenizer {

    /** The tokenizer over the text */
    protected final StreamTokenizer st;

    /** The number of columns a tab advances */
    protected final int tabSize;

    /**
     * init() runs inside this constructor before any subclass field is assigned, so it may only
     * use st and tabSize.
     */
    protected TextTokenizer(Reader reader, int tabSize) {
        this.st = new StreamTokenizer(reader);
        this.tabSize = tabSize;
        init();
    }

    /** Sets the syntax of the tokenizer */
    protected abstract void init();
}
