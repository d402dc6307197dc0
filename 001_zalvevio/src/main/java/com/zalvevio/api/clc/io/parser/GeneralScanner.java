package com.zalvevio.api.clc.io.parser;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * A {@link Scanner} over a {@link StreamTokenizer}. Subclasses set up the syntax of the tokenizer in
 * {@link #init()}; words become {@link Token#ID} tokens, numbers {@link Token#NUMBER} tokens holding a
 * Double, quoted strings {@link Token#DOUBLEQUOTE} or {@link Token#SINGLEQUOTE} tokens holding the text,
 * and the punctuation characters their own token types. Any other character is {@link Token#UNDEF}.
 */
public abstract class GeneralScanner implements Scanner {

    protected final StreamTokenizer st;

    /**
     * One token of lookahead. peekNextToken fills it and nextToken hands it out before reading on.
     */
    private Token peeked;

    public GeneralScanner(Reader reader) {
        st = new StreamTokenizer(reader);
        // Called from the constructor, so it runs before the subclass's own field initialisers.
        // init should only configure st.
        init();
    }

    /**
     * Sets up the syntax of {@link #st}.
     */
    protected abstract void init();

    @Override
    public Token nextToken() throws IOException {
        if (peeked != null) {
            Token t = peeked;
            peeked = null;
            return t;
        }
        return readToken();
    }

    @Override
    public Token peekNextToken() throws IOException {
        if (peeked == null) {
            peeked = readToken();
        }
        return peeked;
    }

    @Override
    public int getLineNumber() {
        // After a peek, the tokenizer is already past the peeked token, so this can be ahead of
        // the token last returned.
        return st.lineno();
    }

    private Token readToken() throws IOException {
        int type = st.nextToken();
        switch (type) {
            case StreamTokenizer.TT_EOF:
                return new Token(Token.EOF);
            // Returned only if init makes end of line significant on the tokenizer.
            case StreamTokenizer.TT_EOL:
                return new Token(Token.EOL);
            case StreamTokenizer.TT_WORD:
                return new Token(Token.ID, st.sval);
            case StreamTokenizer.TT_NUMBER:
                // Numbers always come as Double, so "3" gives 3.0.
                return new Token(Token.NUMBER, Double.valueOf(st.nval));
            // Returned only for characters that init declared as quote characters. sval holds the
            // text without the quotes.
            case '"':
                return new Token(Token.DOUBLEQUOTE, st.sval);
            case '\'':
                return new Token(Token.SINGLEQUOTE, st.sval);
            case '(':
                return new Token(Token.LPAREN);
            case ')':
                return new Token(Token.RPAREN);
            case '{':
                return new Token(Token.LCURL);
            case '}':
                return new Token(Token.RCURL);
            case ':':
                return new Token(Token.COLON);
            case ',':
                return new Token(Token.COMMA);
            case ';':
                return new Token(Token.SEMI);
            case '.':
                return new Token(Token.PERIOD);
            case '<':
                return new Token(Token.LESSTHAN);
            case '>':
                return new Token(Token.GREATERTHAN);
            case '^':
                return new Token(Token.HAT);
            // With number parsing on, a '-' before digits is read as part of the number, so only a
            // lone '-' lands here.
            case '-':
                return new Token(Token.DASH);
            default:
                // Any other ordinary character arrives as its char value.
                return new Token(Token.UNDEF, Character.valueOf((char) type));
        }
    }
}
