package com.zalvevio.api.clc.io.parser;

import java.text.ParseException;

/**
 *
 * Class for token
 *
 */
public final class Token {
    private final TokenConst type;
    private final Object value;
    private final boolean isPartial;
    
    /**
     * Creates a token of the given type without a value.
     * @param tc the token type
     */
    public Token(TokenConst tc) {
        this(tc, null, false);
    }
    
    /**
     * Creates a complete token of the given type and value.
     * @param tc the token type
     * @param value the token value
     */
    public Token(TokenConst tc, Object value) {
        this(tc, value, false);
    }
    
    /**
     * Creates a token.
     * @param tc the token type
     * @param value the token value
     * @param isPartial whether the token is partial
     */
    public Token(TokenConst tc, Object value, boolean isPartial) {
        this.type = tc;
        this.value = value;
        this.isPartial = isPartial;
    }
    
    /**
     * Get the token value.
     * @return the value of the token represented as an Object.
     */
    public Object getValue() {
    	return value;
    }
   
    /**
     * Return the type of the token as a TokenConst.
     */
    public TokenConst getType() {
    	return type;
    }
    
    public boolean isPartial() {
        return isPartial;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Token)) {
            return false;
        }
        Token other = (Token)o;
        if (type != other.type) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else {
            if (!value.equals(other.value)) {
                return false;
            }
        }
        return this.isPartial == other.isPartial;
    }
    
    @Override
    public String toString() {
        return value != null ? value.toString() : type.toString();
    }
    
    public static void checkToken(Token tok, TokenConst tc, String text) throws ParseException {
        try {
            if (tok.getType() != tc) {
                throw new ParseException(text + " " + tok.getValue(), 0);
            }
        } catch (ParseException pe) {
            throw pe;
        }
    }
    
    public static class Const implements TokenConst {
        
        private final String name;
        
        private Const(String name) {
            this.name = name;
        }
        
        @Override
        public String toString() {
            return name;
        }
        
    }
    

    /** Token for identifiers **/
    public final static Token.Const ID;
    /** Token for numbers */
    public final static Token.Const NUMBER;
    /** Token for a right parenthesis */
    public final static Token.Const RPAREN;
    /** Token for a left parenthesis */
    public final static Token.Const LPAREN;
    /** Token for a right curly bracket */
    public final static Token.Const RCURL;
    /** Token for a left curly bracket */
    public final static Token.Const LCURL;
    /** Token for a colon */
    public final static Token.Const COLON;
    /** Token for a comma */
    public final static Token.Const COMMA;
    /** Token for a semicolon */
    public final static Token.Const SEMI;
    /** Token for a period */
    public final static Token.Const PERIOD;
    /** Token for a single quote */
    public final static Token.Const SINGLEQUOTE;
    /** Token for a double quote */
    public final static Token.Const DOUBLEQUOTE;
    /** Token for end of file */
    public final static Token.Const EOF;
    /** Token for end of line */
    public final static Token.Const EOL;
    /** Token for less than */
    public final static Token.Const LESSTHAN;
    /** Token for greater than */
    public final static Token.Const GREATERTHAN;
    /** Token for a hat */
    public final static Token.Const HAT;
    /** Token for a dash */
    public final static Token.Const DASH;
    /** Token for undefined stuff */
    public final static Token.Const UNDEF;

    public static int sentinel;

    private static final String[] stringTable;

    // Decodes the obfuscated string literals.
    static {
    	String[] encoded = { "", "", "", "", "" };
    	String[] table = new String[encoded.length];
    	for (int i = 0; i < encoded.length; i++) {
    		char[] chars = encoded[i].toCharArray();
    		for (int k = 0; k < chars.length; k++) {
    			int j;
    			switch (k % 5) {
    				case 0:
    					j = 27;
    					break;
    				case 1:
    					j = 39;
    					break;
    				case 2:
    					j = 22;
    					break;
    				case 3:
    					j = 30;
    					break;
    				default:
    					j = 54;
    					break;
    			}
    			chars[k] = (char) (chars[k] ^ j);
    		}
    		table[i] = new String(chars).intern();
    	}
    	stringTable = table;
    }
    
    static {
    	ID = new Const(stringTable[3]);
    	NUMBER = new Const(stringTable[0]);
       	RPAREN = new Const("");
       	LPAREN = new Const("");
       	RCURL = new Const("");
       	LCURL = new Const("");
       	COLON = new Const("");
       	COMMA = new Const("");
       	SEMI = new Const("");
       	PERIOD = new Const("");
       	SINGLEQUOTE = new Const("");
       	DOUBLEQUOTE = new Const("");
    	EOF = new Const(stringTable[2]);
    	EOL = new Const(stringTable[4]);
       	LESSTHAN = new Const("");
       	GREATERTHAN = new Const("");
       	HAT = new Const("");
       	DASH = new Const("");
		UNDEF = new Const(stringTable[1]);
    }
}
