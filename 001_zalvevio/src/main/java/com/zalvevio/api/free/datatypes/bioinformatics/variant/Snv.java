/*
 * Models a single-residue substitution at one position, with the end fixed at start plus one. The
 * reference and alternative residues are kept as single byte codes. The array getters wrap them in
 * new one-element arrays, and createObjectInner copies both codes into an instance built by the
 * private constructor.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.variant;

import java.io.Serializable;

/**
 * One residue of the reference replaced by another (a single nucleotide variant).
 */
public class Snv extends SequenceAlteration implements Serializable {

    private static final long serialVersionUID = 2263184402815374110L;

    private byte referenceSymbol;

    private byte alternativeSymbol;

    public Snv(int start, byte referenceSymbol, byte alternativeSymbol) {
        super(start, start + 1);
        // Negative codes are refused while zero and every positive byte value pass; the message
        // carries both values.
        if (referenceSymbol < 0 || alternativeSymbol < 0) {
            throw new IllegalArgumentException("" + referenceSymbol + ", " + alternativeSymbol);
        }
        this.referenceSymbol = referenceSymbol;
        this.alternativeSymbol = alternativeSymbol;
    }

    private Snv() {
    }

    @Override
    public SequenceAlterationType getType() {
        return SequenceAlterationType.SNV;
    }

    public byte getReferenceSymbol() {
        return referenceSymbol;
    }

    public byte getAlternativeSymbol() {
        return alternativeSymbol;
    }

    @Override
    public byte[] getReferenceSymbols() {
        // A new array is made on each call, so changing the result leaves this object as it was.
        return new byte[] { referenceSymbol };
    }

    @Override
    public byte[] getAlternativeSymbols() {
        return new byte[] { alternativeSymbol };
    }

    @Override
    public String getAlterationString() {
        return alphabet.getSymbol(referenceSymbol).getCharName() + ">" + alphabet.getSymbol(alternativeSymbol).getCharName();
    }

    @Override
    public boolean matches(SequenceAlteration other) {
        if (!(other instanceof Snv)) {
            return false;
        }
        Snv snv = (Snv) other;
        // A match needs the same start and the same two codes; an Insertion or any other kind
        // never matches.
        return snv.start == start && snv.referenceSymbol == referenceSymbol && snv.alternativeSymbol == alternativeSymbol;
    }

    @Override
    protected SequenceAlteration createObjectInner() {
        Snv result = new Snv();
        copyFields(result);
        result.referenceSymbol = referenceSymbol;
        result.alternativeSymbol = alternativeSymbol;
        return result;
    }

}
