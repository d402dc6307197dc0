/*
 * Like AminoAcidChangeValue, except that the change spans a first and a last position, each stored
 * as an exon position plus an intron offset.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.polymorphism;

import java.io.Serializable;

/**
 * The persisted form of a DnaChange.
 */
public class DnaChangeValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String label;
    public int firstExonPosition;
    public int firstIntronOffset;
    public int lastExonPosition;
    public int lastIntronOffset;
    public byte[] referenceResidues;
    public byte[] alleleResidues;
}
