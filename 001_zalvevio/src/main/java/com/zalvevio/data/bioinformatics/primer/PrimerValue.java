/*
 * A plain serializable holder for a primer's name, sequence, template id and position, strand
 * flag, melting temperature, GC content, and self-annealing and secondary structure results.
 */
package com.zalvevio.data.bioinformatics.primer;

import java.io.Serializable;

/**
 * The persisted form of a Primer.
 */
public class PrimerValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String seqString;
    public String templateId;
    public int startPosition;
    public int endPosition;
    public boolean forward;
    public double meltTemp;
    public double gcContent;
    public int selfAnneal;
    public String selfAnnealAlignment;
    public int selfEndAnneal;
    public int secondaryStructureScore;
    public String secondaryStructure;
}
