/*
 * Models an insertion as the reference residues at a start position replaced by a strictly longer
 * run of alternative residues, with the end set to start plus the reference length. The
 * constructor checks the lengths and symbols. The private no-argument constructor serves
 * createObjectInner, which builds a copy with arrays of its own.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.variant;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Residues inserted into the reference: the reference residues from the start are replaced by
 * the longer alternative residues.
 */
public class Insertion extends SequenceAlteration implements Serializable {

    private static final long serialVersionUID = -4603170263313536011L;

    private byte[] referenceSymbols;

    private byte[] alternativeSymbols;

    /**
     * @param start the position of the first reference residue.
     * @param referenceSymbols the reference residues.
     * @param alternativeSymbols the residues in their place, more than the reference residues.
     */
    public Insertion(int start, byte[] referenceSymbols, byte[] alternativeSymbols) {
        // The end covers only the reference residues: with start 10 and reference A the end is 11,
        // however many residues are inserted.
        super(start, start + referenceSymbols.length);
        // Equal lengths are refused too, so an insertion always adds at least one residue.
        if (alternativeSymbols.length <= referenceSymbols.length) {
            throw new IllegalArgumentException("");
        }
        if (containsNonAlphabetSymbol(referenceSymbols) || containsNonAlphabetSymbol(alternativeSymbols)) {
            throw new IllegalArgumentException("");
        }
        // The arrays are kept as passed, and the getters hand back these same arrays, so the
        // caller must not change them afterwards.
        this.referenceSymbols = referenceSymbols;
        this.alternativeSymbols = alternativeSymbols;
    }

    private Insertion() {
    }

    @Override
    public SequenceAlterationType getType() {
        return SequenceAlterationType.INSERTION;
    }

    /** The number of residues inserted. */
    public int getInsertionLength() {
        // For reference A and alternative ATG this gives 3 - 1 = 2.
        return alternativeSymbols.length - referenceSymbols.length;
    }

    @Override
    public byte[] getReferenceSymbols() {
        return referenceSymbols;
    }

    @Override
    public byte[] getAlternativeSymbols() {
        return alternativeSymbols;
    }

    @Override
    public String getAlterationString() {
        // Reference and alternative residues are written by their character names on either side
        // of a '>', for example A>ATG.
        StringBuilder sb = new StringBuilder();
        for (byte b : referenceSymbols) {
            sb.append(alphabet.getSymbol(b).getCharName());
        }
        sb.append('>');
        for (byte b : alternativeSymbols) {
            sb.append(alphabet.getSymbol(b).getCharName());
        }
        return sb.toString();
    }

    @Override
    public boolean matches(SequenceAlteration other) {
        if (!(other instanceof Insertion)) {
            return false;
        }
        Insertion insertion = (Insertion) other;
        // Compares the start and both residue runs by content; the end follows from start and the
        // reference length, so it need not be compared.
        return insertion.start == start && Arrays.equals(insertion.referenceSymbols, referenceSymbols)
                && Arrays.equals(insertion.alternativeSymbols, alternativeSymbols);
    }

    @Override
    protected SequenceAlteration createObjectInner() {
        Insertion result = new Insertion();
        copyFields(result);
        // Cloning gives the copy arrays of its own, so changing one object's residues does not
        // reach the other.
        result.referenceSymbols = referenceSymbols.clone();
        result.alternativeSymbols = alternativeSymbols.clone();
        return result;
    }

}
