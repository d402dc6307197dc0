package com.zalvevio.api.clc.io.parser;

import java.io.IOException;
import java.text.ParseException;

/**
 * ScannerTools
 * A set of static methods for reading different types of tokens from Scanner input
 *
 */

public final class ScannerTools {
    private ScannerTools() { return; }

    public static double readDoubleInRange(Scanner s, double lower, double higher) throws IOException, ParseException {
        double result = readDouble(s);
        if (result < lower || result > higher)
            throw new ParseException(s.getLineNumber()+get(7)+lower+get(3)+higher+get(6)+result, s.getLineNumber());
        else
            return result;
    }


    /** Reads a double value from the Scanner */
    public static double readDouble(Scanner s) throws IOException, ParseException {
        Token t = s.nextToken();
        Object ti = t.getType();
        if (ti != Token.NUMBER) 
            throw new ParseException(s.getLineNumber()+get(5)+t+"", s.getLineNumber());
        return ((Double)t.getValue()).doubleValue();
    }


    /** Read an int value in the given range from the scanner. */
    public static int readIntegerInRange(Scanner s, int lower, int higher) throws IOException, ParseException {
        int result = readInteger(s);
        if (result < lower || result > higher)
            throw new ParseException(s.getLineNumber()+get(9)+lower+get(3)+higher+get(6)+result, s.getLineNumber());
        else
            return result;
    }


    /** Read an int from scanner */
    public static int readInteger(Scanner s) throws IOException, ParseException {
        double result = readDoubleInRange(s, Integer.MIN_VALUE, Integer.MAX_VALUE);
        int cast = (int)result;
        if (Math.abs(cast - result) > 1.0e-10)
            throw new ParseException(s.getLineNumber()+get(0)+result, s.getLineNumber());
        else
            return cast;
    }


    /** Read a non-negative int value from the Scanner */
    public static int readNonNegativeInteger(Scanner s) throws IOException, ParseException {
        int result = readIntegerInRange(s, 0, Integer.MAX_VALUE);
        return result;
    }


    /** Read a positive int from the Scanner */
    public static int readPositiveInteger(Scanner s) throws IOException, ParseException {
        int result = readIntegerInRange(s, 1, Integer.MAX_VALUE);
        return result;
    }


    /** Read a byte value in the given range from the scanner. */
    public static byte readByteInRange(Scanner s, byte lower, byte higher) throws IOException, ParseException {
        byte result = readByte(s);
        if (result < lower || result > higher)
            throw new ParseException(s.getLineNumber()+get(12)+lower+get(3)+higher+get(6)+result, s.getLineNumber());
        else
            return result;
    }


    /** Read a non-negative byte value from the Scanner */
    public static byte readNonNegativeByte(Scanner s) throws IOException, ParseException {
        byte result = readByteInRange(s, (byte)0, Byte.MAX_VALUE);
        return result;
    }


    /** Read a positive byte from the Scanner */
    public static byte readPositiveByte(Scanner s) throws IOException, ParseException {
        byte result = readByteInRange(s, (byte)1, Byte.MAX_VALUE);
        return result;
    }


    /** Read a byte value from the scanner. */
    public static byte readByte(Scanner s) throws IOException, ParseException {
        double result = readDoubleInRange(s, Byte.MIN_VALUE, Byte.MAX_VALUE);
        byte cast = (byte)result;
        if (Math.abs(cast - result) > 1.0e-10)
            throw new ParseException(s.getLineNumber()+get(4)+result+"", s.getLineNumber());
        else
            return cast;
    }


    /** Reads an alphanumeric token from the Scanner */
    public static String readId(Scanner s) throws IOException, ParseException {
        Token t = s.nextToken();
        Object ti = t.getType();
        if (ti != Token.ID) 
            throw new ParseException(s.getLineNumber()+get(8)+t+"", s.getLineNumber());
        return (String)t.getValue();
    }



    /** Reads an token which is either a double quoted string or an alphanumeric token from the Scanner  */
    public static String readPossiblyQuotedId(Scanner s) throws IOException, ParseException {
        Token t = s.nextToken();
        Object ti = t.getType();

        if (ti != Token.ID) {
            ti = t.getType();
            if (ti != Token.DOUBLEQUOTE) 
                throw new ParseException(s.getLineNumber()+get(8)+t+"", s.getLineNumber());
        }
        
        return (String)t.getValue();
    }


    /** Reads an alphanumeric token from the Scanner and matches it to one of the Strings in the array
        parameter. If the Token does not match the method throws a ParseException, otherwise it returns
        the index to the array string matching the Token */
    public static int readIdOneOf(Scanner s, String[] expected) throws IOException, ParseException {
        String tokenValue = readId(s);
        for (int i=0; i<expected.length; i++)
            if (expected[i].equals(tokenValue))
                return i;
        StringBuffer idList = new StringBuffer();
        for (int i=0; i<expected.length; i++) {
            if (idList.length() > 0)
                idList.append(get(3));
            idList.append("").append(expected[i]).append("");
        }
        throw new ParseException(s.getLineNumber()+get(2)+idList.toString()+get(1)+tokenValue+"", s.getLineNumber());
    }


    /** Reads an alphanumeric token from the scanner and matches it to the regular expression supplied.
        If the alphanumeric token does not match the regular expression a ParseException is thrown.
        If the Token matches the String is returned */
    public static String readIdRegex(Scanner s, String regularExpr) throws IOException, ParseException {
        String tokenValue = readId(s);
        if (!tokenValue.matches(regularExpr))
            throw new ParseException(s.getLineNumber()+get(15)+regularExpr+get(1)+tokenValue+"", s.getLineNumber());
        return tokenValue;
    }


    /** Read a token from scanner. If it isn't equal to the Token
        supplied as parameter the method throws a ParseException */
    public static void checkToken(Scanner s, Token expected) throws IOException, ParseException {
        Token inputToken = s.nextToken();
        if (!expected.equals(inputToken)) 
            throw new ParseException(s.getLineNumber()+get(11)+expected+get(10)+inputToken+"", s.getLineNumber());
    }


    /** Reads a token from scanner and checks it's TokenType. If this isn't equal to
        the TokenType tc the method throws a ParseException. Returns a Token equal
        to the one read from the stream */
    public static Token checkTokenType(Scanner s, TokenConst tc) throws IOException, ParseException {
        Token token = s.nextToken();
        TokenConst type = token.getType();

        if (type != tc)
            throw new ParseException(s.getLineNumber()+get(13)+tc+get(14)+token.getType(), s.getLineNumber());

        return token;
    }


    /** Reads a token from scanner. If it isn't equal to a Token of the type ID and with value id,
        the method throws a ParseException */
    public static void checkId(Scanner s, String id) throws IOException, ParseException {
        checkToken(s, new Token(Token.ID,id));
    }


    /** Peeks the next Token on the Scanner queue */
    public static Token peekToken(Scanner s) throws IOException {
        return s.peekNextToken();
    }


    /** Read an alphanumeric token from the scanner without consuming it */
    public static String peekId(Scanner s) throws IOException, ParseException {
        Token nextToken = s.peekNextToken();
        Object type = nextToken.getType();
        if (type != Token.ID)
            throw new ParseException(s.getLineNumber()+get(8)+nextToken+"", s.getLineNumber());
        return (String)nextToken.getValue();
    }


    /** Read a token from scanner without consuming it, and checks if id is equal to Value given as input 
        parameter */
    public static boolean peekCheckId(Scanner s, String id) throws IOException, ParseException {
        Token nextToken = s.peekNextToken();
        if (nextToken.getType() != Token.ID)
            return false;
        else {
            return id.equals(nextToken.getValue());
        }
    }


    private static final double EPSILON = 1e-10;
    private static final String[] messages;

    // Message fragments are stored XOR-encoded and decoded once at class load.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        messages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            messages[n] = decode(encoded[n]);
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String get(int n) { return messages[n]; }

}
