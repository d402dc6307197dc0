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
            { "H", "Hydrogen", 1.008 }, { "He", "Helium", 4.0026 }, { "Li", "Lithium", 6.94 },
            { "Be", "Beryllium", 9.0122 }, { "B", "Boron", 10.81 }, { "C", "Carbon", 12.011 },
            { "N", "Nitrogen", 14.007 }, { "O", "Oxygen", 15.999 }, { "F", "Fluorine", 18.998 },
            { "Ne", "Neon", 20.180 }, { "Na", "Sodium", 22.990 }, { "Mg", "Magnesium", 24.305 },
            { "Al", "Aluminium", 26.982 }, { "Si", "Silicon", 28.085 }, { "P", "Phosphorus", 30.974 },
            { "S", "Sulfur", 32.06 }, { "Cl", "Chlorine", 35.45 }, { "Ar", "Argon", 39.948 },
            { "K", "Potassium", 39.098 }, { "Ca", "Calcium", 40.078 }, { "Sc", "Scandium", 44.956 },
            { "Ti", "Titanium", 47.867 }, { "V", "Vanadium", 50.942 }, { "Cr", "Chromium", 51.996 },
            { "Mn", "Manganese", 54.938 }, { "Fe", "Iron", 55.845 }, { "Co", "Cobalt", 58.933 },
            { "Ni", "Nickel", 58.693 }, { "Cu", "Copper", 63.546 }, { "Zn", "Zinc", 65.38 },
            { "Ga", "Gallium", 69.723 }, { "Ge", "Germanium", 72.630 }, { "As", "Arsenic", 74.922 },
            { "Se", "Selenium", 78.971 }, { "Br", "Bromine", 79.904 }, { "Kr", "Krypton", 83.798 } };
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
        return ELEMENTS.get(symbol);
    }

}
