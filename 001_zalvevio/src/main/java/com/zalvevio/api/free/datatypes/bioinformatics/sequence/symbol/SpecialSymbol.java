/*
 * A synonymous symbol whose text form is the SynonymousSymbol description with an asterisk in
 * front.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

public final class SpecialSymbol extends SynonymousSymbol {

    public SpecialSymbol(char charName, String shortName, String longName, Symbol residue) {
        super(charName, shortName, longName, residue);
    }

    @Override
    public String toString() {
        return "*" + super.toString();
    }

}
