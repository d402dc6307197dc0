/*
 * Adds to the primer fields an alignment template id, template sequences as ints, minimum and
 * average melting temperatures and a mismatch count.
 */
package com.zalvevio.data.bioinformatics.primer;

/**
 * The persisted form of an AlignmentPrimer.
 */
public class AlignmentPrimerValue extends PrimerValue {

    private static final long serialVersionUID = 1L;

    public String alignmentTemplateId;
    public int[] templateSequences;
    public double minMeltTemp;
    public double avgMeltTemp;
    public int numMismatches;
}
