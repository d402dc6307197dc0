package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

/**
 * A chemical element: its symbol, name, atomic number and standard atomic weight.
 * Elements are obtained from the {@link PeriodicTable}.
 */
public final class Atom implements Comparable<Atom> {

    private final int number;

    private final String symbol;

    private final String name;

    private final double mass;

    /**
     * Package-private, so atoms are only made within this package.
     */
    Atom(int number, String symbol, String name, double mass) {
        this.number = number;
        this.symbol = symbol;
        this.name = name;
        this.mass = mass;
    }

    public int getNumber() {
        return number;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    /**
     * The standard atomic weight in daltons.
     */
    public double getMass() {
        return mass;
    }

    /**
     * Orders by atomic number.
     */
    public int compareTo(Atom other) {
        // The difference cannot overflow for the numbers 1 to 36 that the PeriodicTable gives.
        return number - other.number;
    }

    @Override
    public boolean equals(Object obj) {
        // Atoms are equal by atomic number alone, which matches compareTo and hashCode.
        return obj instanceof Atom && ((Atom) obj).number == number;
    }

    @Override
    public int hashCode() {
        return number;
    }

    @Override
    public String toString() {
        return symbol;
    }

}
