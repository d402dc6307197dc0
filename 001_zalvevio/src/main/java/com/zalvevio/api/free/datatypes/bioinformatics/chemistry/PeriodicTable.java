/*
 * Builds a map from element symbol to Atom once, when the class loads, for the elements listed in
 * the static block, and answers lookups from it. The map is filled only in the initializer and
 * never changed afterwards, and the private constructor keeps the class from being instantiated.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The chemical elements of the first four periods, by symbol.
 */
public final class PeriodicTable {

    private static final Map<String, Atom> ELEMENTS = new HashMap<String, Atom>();

    static {
        Object[][] elements = {
            { "H", "", 1.008 }, { "He", "", 4.0026 }, { "Li", "", 6.94 },
            { "Be", "", 9.0122 }, { "B", "", 10.81 }, { "C", "", 12.011 },
            { "N", "", 14.007 }, { "O", "", 15.999 }, { "F", "", 18.998 },
            { "Ne", "", 20.180 }, { "Na", "", 22.990 }, { "Mg", "", 24.305 },
            { "Al", "", 26.982 }, { "Si", "", 28.085 }, { "P", "", 30.974 },
            { "S", "", 32.06 }, { "Cl", "", 35.45 }, { "Ar", "", 39.948 },
            { "K", "", 39.098 }, { "Ca", "", 40.078 }, { "Sc", "", 44.956 },
            { "Ti", "", 47.867 }, { "V", "", 50.942 }, { "Cr", "", 51.996 },
            { "Mn", "", 54.938 }, { "Fe", "", 55.845 }, { "Co", "", 58.933 },
            { "Ni", "", 58.693 }, { "Cu", "", 63.546 }, { "Zn", "", 65.38 },
            { "Ga", "", 69.723 }, { "Ge", "", 72.630 }, { "As", "", 74.922 },
            { "Se", "", 78.971 }, { "Br", "", 79.904 }, { "Kr", "", 83.798 } };
        // The atomic number comes from the row position, i + 1, so the rows must stay in order:
        // the sixth row, "C", gets number 6.
        for (int i = 0; i < elements.length; i++) {
            String symbol = (String) elements[i][0];
            ELEMENTS.put(symbol, new Atom(i + 1, symbol, (String) elements[i][1], (Double) elements[i][2]));
        }
    }

    private PeriodicTable() {
    }

    /**
     * The element with {@code symbol} (for example "Se"), or null if the table has no such element.
     */
    public static Atom getElement(String symbol) {
        // A symbol not in the table, or null, gives null, and matching is case-sensitive, so "se"
        // is not found.
        return ELEMENTS.get(symbol);
    }

}
