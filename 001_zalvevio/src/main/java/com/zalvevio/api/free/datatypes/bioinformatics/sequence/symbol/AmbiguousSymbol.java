/*
 * Models a symbol that stands for a choice among other symbols, holding the list given at
 * construction. Both constructors end in the list one, which rejects lists of fewer than two
 * entries and any entry that is itself ambiguous or synonymous. Callers read alternatives by
 * iterator or count; toString lists them after the base description.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class AmbiguousSymbol extends Symbol {

    private final List<Symbol> alternatives;

    public AmbiguousSymbol(char charName, String shortName, String longName, Symbol[] alternatives) {
        // Wraps the array as a list so the array path goes through the same checks.
        this(charName, shortName, longName, Arrays.asList(alternatives));
    }

    public AmbiguousSymbol(char charName, String shortName, String longName, List<Symbol> alternatives) {
        super(charName, shortName, longName);

        // Checked after super has run, so a single-entry list still fails here.
        if (alternatives.size() < 2) {
            throw new IllegalArgumentException(strings[4]);
        }

        // The SynonymousSymbol test also rejects SpecialSymbol, since it is a subclass.
        for (Symbol symbol : alternatives) {
            if (symbol instanceof SynonymousSymbol) {
                throw new IllegalArgumentException(strings[2]);
            }
            if (symbol instanceof AmbiguousSymbol) {
                throw new IllegalArgumentException(strings[3]);
            }
        }

        this.alternatives = alternatives;
    }

    public Iterator<Symbol> getAlternativeIterator() {
        return alternatives.iterator();
    }

    public int getAlternativeCount() {
        return alternatives.size();
    }

    @Override
    public String toString() {
        // With alternatives X and Y the result is the base text, then strings[0], X, strings[1],
        // Y.
        String ini = super.toString() + strings[0];
        boolean is_first_time = true;
        for (Symbol symbol : alternatives) {
            // Separator goes between alternatives, not before the first one
            if (!is_first_time) {
                ini += strings[1];
            }
            is_first_time = false;
            ini += symbol;
        }
        ini += "";
        return ini;
    }

    /**
     * Entries 0 and 1 format toString; entries 2 to 4 are constructor error messages.
     */
    private static String strings[];

    static {
        // Each char is XOR-ed with a key picked by its index modulo 5 before interning.
        char[][] strings = new char[][] {"".toCharArray(), "".toCharArray(), "".toCharArray(), "".toCharArray(),
                "".toCharArray()};
        for (int s = 0; s < strings.length; s++) {
            char[] string = strings[s];
            for (int i = 0; i < string.length; i++) {
                switch (i % 5) {
                case 0:
                    string[i] ^= 43;
                    break;
                case 1:
                    string[i] ^= 35;
                    break;
                case 2:
                    string[i] ^= 9;
                    break;
                case 3:
                    string[i] ^= 14;
                    break;
                default:
                    string[i] ^= 35;
                    break;
                }
            }
        }

        {
            AmbiguousSymbol.strings = new String[strings.length];
            for (int i = 0; i < strings.length; i++) {
                AmbiguousSymbol.strings[i] = (new String(strings[i])).intern();
            }
        }
    }

}
