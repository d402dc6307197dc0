/*
 * Wraps a Reader to hand out lines one at a time with a one-line lookahead and a running line
 * counter. peekLine fills the single-slot peek buffer from the underlying BufferedReader, and
 * readLine drains that slot before reading further, so a peeked line is returned exactly once.
 * Only readLine moves the counter. main exercises this sequence against a file whose name comes
 * from the statically built STRINGS table.
 */
package com.zalvevio.api.clc.io.parser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class ClcBufferedReader {
    private BufferedReader br;
    /**
     * Holds the 1-based number of the next line readLine will return, so it equals lines consumed
     * plus one.
     */
    private int currentLineNum;
    /**
     * One-line lookahead slot; null means nothing is buffered.
     */
    private String peek;

    // [0]: file read by main, [1]: separator printed between reads
    private static final String[] STRINGS;

    static {
        // Each entry is passed through decode once at class load, and STRINGS keeps the same order
        // and length as this array.
        String[] encoded = { "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each char with a key that cycles every five positions by index modulo 5, so the same
     * input always gives the same output.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public ClcBufferedReader(Reader reader) {
        this.peek = null;
        this.currentLineNum = 1;
        this.br = new BufferedReader(reader);
    }

    public String readLine() throws IOException {
        String line = null;
        if (this.peek != null) {
            line = this.peek;
            this.peek = null;
        } else {
            line = this.br.readLine();
        }
        // The counter rises even when line is null at end of input.
        ++this.currentLineNum;
        return line;
    }

    // Returns the next line without consuming it or advancing the line number.
    public String peekLine() throws IOException {
        if (this.peek == null) {
            // A null read at end of input leaves the slot empty, so the next call asks the
            // underlying reader again.
            this.peek = this.br.readLine();
        }
        return this.peek;
    }

    public int getCurrentLineNum() {
        return this.currentLineNum;
    }

    public void close() throws IOException {
        this.br.close();
    }

    public static void main(String[] args) {
        try {
            // The expected counter output is 1, 1, 1, then 2, 3 and 4 after each readLine, staying
            // 4 across the two final peeks.
            final ClcBufferedReader r = new ClcBufferedReader(new FileReader(STRINGS[0]));
            System.out.println(r.getCurrentLineNum());
            System.out.println(r.peekLine());
            System.out.println(r.getCurrentLineNum());
            System.out.println(r.peekLine());
            System.out.println(r.getCurrentLineNum());
            System.out.println(r.readLine());
            System.out.println(r.getCurrentLineNum());
            System.out.println(STRINGS[1]);
            System.out.println(r.readLine());
            System.out.println(r.getCurrentLineNum());
            System.out.println(STRINGS[1]);
            System.out.println(r.readLine());
            System.out.println(r.getCurrentLineNum());
            System.out.println(STRINGS[1]);
            System.out.println(r.peekLine());
            System.out.println(r.getCurrentLineNum());
            System.out.println(r.peekLine());
            System.out.println(r.getCurrentLineNum());
        }
        catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
