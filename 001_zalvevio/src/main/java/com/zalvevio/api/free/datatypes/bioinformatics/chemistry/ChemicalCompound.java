package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Chemical Compound.
 */
public final class ChemicalCompound {
    /**
     * The compound name
     */
    private final String name;
    /**
     * The atoms of the compound.
     */
    private final List<Atom> atoms;

    /**
     * The count of each atom, by position in the atom list.
     */
    private final List<Integer> counts;

    private static final String[] z;

    static {
        final String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        z = strings;
    }

    /**
     * Decodes an encoded string constant by XOR with a repeating five-value key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a compound.
     * A Compound created this way will not have any atoms, and hence a weight of 0.
     * @param name The name.
     */
    public ChemicalCompound(final String name) {
        this.name = name;
        atoms = new ArrayList<Atom>();
        counts = new ArrayList<Integer>();
    }

    /**
     * Create a compound.
     * This does NOT check that the formula is valid.
     * The formula MUST contain only Atom Symbols and optionally atom counts in order to work properly.
     * @param name The compound name.
     * @param formula The description of the compound.
     */
    public ChemicalCompound(final String name, final String formula) {
        this(name);
        final String[] parts = formula.split(z[1]);
        int i = 0;
        while (i<parts.length) {
            final Atom atom = PeriodicTable.getElement(parts[i]);
            atoms.add(atom);
            i++;
            int count = 1;
            if (i<parts.length && parts[i].matches(z[0])) {
                try {
                    count = Integer.parseInt(parts[i]);
                    i++;
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException(z[2]+formula);
                }
            }
            counts.add(new Integer(count));
        }
    }

    /**
     * Get the atom counts of the compound.
     *
     * @return The count of each atom, keyed by atom symbol.
     */
    public Map<String,Integer> getAtomCount() {
        final Map<String,Integer> atoms = new HashMap<String, Integer>();
        final int size = this.atoms.size();
        for (int i=0;i<size;i++) {
            final String name = this.atoms.get(i).getSymbol();
            final Integer count = counts.get(i);
            atoms.put(name,atoms.containsKey(name) ? atoms.get(name)+count : count);
        }
        return atoms;
    }

    /**
     * Get the mass of this compound.
     *
     * @return The molecular weight, sum of atomic weights.
     */
    public double getMass() {
        double mastot = 0;
        final int membersize = atoms.size();
        for (int i=0;i<membersize;i++) {
            final Atom element = atoms.get(i);
            final int count = counts.get(i);
            mastot+=count*element.getMass();
        }
        return mastot;
    }

    /**
     * Get the name of the compound.
     *
     * @return the name.
     */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        final StringBuffer buf = new StringBuffer();
        final int size = atoms.size();
        for (int i=0;i<size;i++) {
            final Atom atom = atoms.get(i);
            final Integer count = counts.get(i);
            buf.append(atom.getSymbol());
            if (count>1) {
                buf.append("").append(count);
            }
            buf.append(" ");
        }
        return buf.toString();
    }
}
