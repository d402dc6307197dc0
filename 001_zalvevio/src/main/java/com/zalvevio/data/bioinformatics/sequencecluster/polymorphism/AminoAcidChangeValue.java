/*
 * Holds an amino acid change's type and label, a single position, and the reference and allele
 * residues as byte arrays.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.polymorphism;

import java.io.Serializable;

/**
 * The persisted form of an AminoAcidChange.
 */
public class AminoAcidChangeValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String label;
    public int position;
    public byte[] referenceResidues;
    public byte[] alleleResidues;
}
