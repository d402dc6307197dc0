package com.zalvevio.api.clc.io.parser;

import java.io.IOException;

/**
 * Splits an input into {@link Token}s.
 */
public interface Scanner {

    /**
     * Reads and returns the next token.
     */
    public Token nextToken() throws IOException;

    /**
     * Returns the next token without reading past it: the following {@link #nextToken()} returns it again.
     */
    public Token peekNextToken() throws IOException;

    /**
     * The line of the input that the scanner is at.
     */
    public int getLineNumber();
}
