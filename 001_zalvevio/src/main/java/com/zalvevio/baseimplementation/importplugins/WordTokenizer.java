package com.zalvevio.baseimplementation.importplugins;

import java.io.Reader;

 class WordTokenizer extends TextTokenizer  {
  
  WordTokenizer(ParserFlags pf, Reader r, int tabSize) {
    super(r, tabSize);
  }

@Override
protected void init() {
        // Starts from an empty syntax, so any character not listed below is returned as its own
        // ordinary token.
        st.resetSyntax();
        st.wordChars('_', '_'); // underscore
        st.wordChars('-', '-'); // hyphen
        st.wordChars('/', '/'); // slash
        st.wordChars('+', '+'); // plus sign
        st.wordChars('.', '.'); // period
        st.wordChars('0', '9'); // decimal numbers
        st.wordChars('a', 'z'); // lower-case letter
        st.wordChars('A', 'Z'); // upper-case letter
        st.wordChars('?', '?'); // question mark
        st.wordChars('*', '*'); // star
        st.wordChars('\240', '\377'); // accept additional characters
        st.quoteChar('\"');
        st.quoteChar('\'');
        // Only the space is white space; tabs and line-end characters are not marked as white
        // space here.
        st.whitespaceChars(' ', ' ');
        st.eolIsSignificant(true);
      }
}
