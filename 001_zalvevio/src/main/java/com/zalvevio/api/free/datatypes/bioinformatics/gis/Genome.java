package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMapping;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A genome: a named, ordered set of chromosomes. Tracks of the same genome share their coordinate
 * systems. Genomes are immutable.
 */
public final class Genome implements Iterable<Chromosome>, Serializable, Replaceable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<Chromosome> chromosomes;

    public Genome(String name, Collection<Chromosome> chromosomes) {
        this.name = name;
        // Copied into a read-only list, so later changes to the given collection do not reach the
        // genome. The name may be null.
        this.chromosomes = Collections.unmodifiableList(new ArrayList<Chromosome>(chromosomes));
    }

    /**
     * Leaves the name and chromosomes null until restoreState fills them.
     */
    private Genome() { // used by the resolvable
    }

    /**
     * Returns true when the read mapping carries its own genome, that is when its object is a track.
     */
    public static boolean definesGenome(ReadMapping mapping) {
        // A mapping with a null object gives false.
        return mapping.getObject() instanceof Track;
    }

    /**
     * Returns the genome of the read mapping: the genome of its track, or else a genome of the
     * chromosomes of its rows, in order.
     */
    public static Genome fromReadMapping(ReadMapping mapping) {
        // The track's genome is returned as it is, name included.
        if (definesGenome(mapping)) {
            return ((Track<?>) mapping.getObject()).getGenome();
        }
        // Otherwise there is one chromosome per row, in row order. The name is that of the
        // mapping's object, or empty if there is none.
        List<Chromosome> list = new ArrayList<Chromosome>(mapping.size());
        for (int i = 0; i < mapping.size(); i++) {
            list.add(mapping.getChromosome(i));
        }
        String name = mapping.getObject() != null ? mapping.getObject().getName() : "";
        return new Genome(name, list);
    }

    public String getName() {
        return name;
    }

    /** Returns the number of chromosomes. */
    public int size() {
        return chromosomes.size();
    }

    /** Returns the chromosome at the given index. */
    public Chromosome chromosome(int index) {
        return chromosomes.get(index);
    }

    public List<Chromosome> getChromosomes() {
        // The list is read-only, so changing it throws.
        return chromosomes;
    }

    /**
     * Returns true when tracks of the two genomes can be shown together: they have the same
     * chromosomes in the same order (the names of the genomes may differ).
     */
    public boolean isCompatible(Genome other) {
        // Chromosomes are compared in order by name, length and topology. Null is never
        // compatible.
        return other != null && chromosomes.equals(other.chromosomes);
    }

    @Override
    public Iterator<Chromosome> iterator() {
        return chromosomes.iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Genome)) {
            return false;
        }
        Genome other = (Genome) o;
        // The name may be null, so it is compared null-safely.
        return chromosomes.equals(other.chromosomes)
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return chromosomes.hashCode() * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        // Null when the genome has no name.
        return name;
    }

    /////////////////////////////////////////////////////////////////////
    ///////////// Persistent interface /////////////////////////////////
    /////////////////////////////////////////////////////////////////////

    public static final Resolvable resolvable = new Resolvable() {

        @Override
        public Replaceable getReplaceable() {
            return new Genome();
        }

        @Override
        public Class<?> getValueObjectClass() {
            // The value class is Genome itself, since writeReplace returns this.
            return Genome.class;
        }
    };

    public void restoreState(Object state) throws ObjectStreamException {
        Genome other = (Genome) state;
        name = other.name;
        // The list of the read genome is taken over as it is, not copied.
        chromosomes = other.chromosomes;
    }

    public Object writeReplace() throws ObjectStreamException {
        return this;
    }
}
