/*
 * Holds a tuple's primers and pair values in raw lists, plus its score, and checks no element
 * types.
 */
package com.zalvevio.data.bioinformatics.primer;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a PrimerTuple.
 */
public class PrimerTupleValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public List primers;
    public List pairValues;
    public double score;
}
