package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A chromosome of a genome: a named coordinate system of a given length, linear or circular.
 * Chromosomes are immutable and compared by name, length and topology.
 */
public final class Chromosome implements Serializable, Replaceable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int length;
    private boolean circular;

    public Chromosome(String name, int length) {
        this(name, length, false);
    }

    public Chromosome(String name, int length, boolean circular) {
        // The name must not be null, because equals and hashCode use it without a check.
        if (name == null) {
            throw new NullPointerException("");
        }
        // A length of 0 is allowed. A negative length is rejected, with the length as the message.
        if (length < 0) {
            throw new IllegalArgumentException("" + length);
        }
        this.name = name;
        this.length = length;
        this.circular = circular;
    }

    /**
     * Leaves the name null until restoreState fills it.
     */
    private Chromosome() { // used by the resolvable
    }

    /**
     * Returns the chromosome that the given sequence spans: its name, length and topology.
     */
    public static Chromosome fromSequence(BasicSequence sequence) {
        // A sequence that is not linear gives a circular chromosome.
        return new Chromosome(sequence.getName(), sequence.getLength(), !sequence.isLinear());
    }

    public String getName() {
        return name;
    }

    public int getLength() {
        return length;
    }

    public boolean isCircular() {
        return circular;
    }

    /**
     * Returns true when the two chromosomes span the same coordinates: same length and topology.
     * The names may differ.
     */
    public boolean isCompatible(Chromosome other) {
        // Null is never compatible.
        return other != null && length == other.length && circular == other.circular;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Chromosome)) {
            return false;
        }
        Chromosome other = (Chromosome) o;
        return length == other.length && circular == other.circular && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares. For example, name hash 10, length 100 and
        // circular give (10*31+100)*2+1 = 821.
        return (name.hashCode() * 31 + length) * 2 + (circular ? 1 : 0);
    }

    @Override
    public String toString() {
        return name;
    }

    /////////////////////////////////////////////////////////////////////
    ///////////// Persistent interface /////////////////////////////////
    /////////////////////////////////////////////////////////////////////

    public static final Resolvable resolvable = new Resolvable() {

        @Override
        public Replaceable getReplaceable() {
            return new Chromosome();
        }

        @Override
        public Class<?> getValueObjectClass() {
            // The value class is Chromosome itself, since writeReplace returns this.
            return Chromosome.class;
        }
    };

    /**
     * Copies all three fields from a Chromosome read from storage.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        Chromosome other = (Chromosome) state;
        name = other.name;
        length = other.length;
        circular = other.circular;
    }

    public Object writeReplace() throws ObjectStreamException {
        return this;
    }
}
