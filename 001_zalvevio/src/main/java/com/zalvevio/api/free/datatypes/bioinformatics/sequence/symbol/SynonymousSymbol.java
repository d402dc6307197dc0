/*
 * A symbol that stands in for another symbol, kept as its synonym and returned by getSynonym. Its
 * text form is its own Symbol description, a marker string, then the residue's full toString, so a
 * synonym of a synonym prints the whole chain.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

public class SynonymousSymbol extends Symbol {

    protected final Symbol residue;

    public SynonymousSymbol(char charName, String shortName, String longName, Symbol residue) {
        super(charName, shortName, longName);
        // Stored as given; toString dereferences it, so a null residue fails only when the symbol
        // is printed.
        this.residue = residue;
    }

    public Symbol getSynonym() {
        return residue;
    }

    @Override
    public String toString() {
        String ini = super.toString();
        ini += synonymMarker;
        ini += residue.toString();
        return ini;
    }

    private static String synonymMarker;

    static {
        {
            // The marker is built once at class load by XOR-ing each char with a key chosen by its
            // index modulo 5, then interned.
            char[][] synonymMarker = new char[][] { "".toCharArray() };
            for (int s = 0; s < synonymMarker.length; s++) {
                char[] string = synonymMarker[s];
                for (int i = 0; i < string.length; i++) {
                    switch (i % 5) {
                    case 0:
                        string[i] ^= 80;
                        break;
                    case 1:
                        string[i] ^= 108;
                        break;
                    case 2:
                        string[i] ^= 78;
                        break;
                    case 3:
                        string[i] ^= 47;
                        break;
                    default:
                        string[i] ^= 81;
                        break;
                    }
                }
            }

            {
                SynonymousSymbol.synonymMarker = (new String(synonymMarker[0])).intern();
            }
        }
    }

}
