/*
 * Base symbol holding a single-character name plus short and long names, all final and readable by
 * subclasses. toString joins the three with single spaces, for example a char A with names Ala and
 * Alanine gives A Ala Alanine.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

public class Symbol {

    protected final char charName;
    protected final String shortName;
    protected final String longName;

    public Symbol(char charName, String shortName, String longName) {
        this.charName = charName;
        this.shortName = shortName;
        this.longName = longName;
    }

    public char getCharName() {
        return charName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    @Override
    public String toString() {
        return charName + " " + shortName + " " + longName;
    }

}
